/*
 * Fetches a rail by its content id, builds page-view context data, and sends it as a "Page View
 * Event" action. The context data combines global context values, an identifier, the section name
 * and the rail's title. A null or failed fetch stops before anything is built or sent, and a
 * failure is also logged under the "Browse" tag.
 */
package com.dortano.feature.browse.analytics.handlers.landingpage

import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.usecase.PageFetchUseCase
import logging.Log
import app.report.ErrorReport
import common.result.Result
import analytics2.ActionSender

/**
 * Implementation of [CollectionLandingPageAnalyticsHandler].
 */
internal class CollectionLandingPageAnalyticsHandlerImpl(
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
) : CollectionLandingPageAnalyticsHandler {
    override suspend fun invoke(
        pageId: String,
        railId: RailDefinition.ContentId,
        sectionName: String,
    ) {
        // A null result returns without logging or sending any event.
        val result = getCachedRailWithoutTiles.fetch(railId, null) ?: return

        val rail = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> {
                Log
                    .error(ErrorReport(), BrowseException(result.error), "Browse") { "Couldn't fetch cached rail" }
                null
            }
        } ?: return

        val step = "collection"
        // The rail name is first passed through sanitizeKeyOrOriginal, and then its spaces become
        // dashes. If the rail has no name, the title stays null.
        val collectionTitle = rail.railName()?.sanitizeKeyOrOriginal()?.spacesToDashes()

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // For example, identifier "app", section "movies" and title "Top-Picks" give the page
            // name "app:movies:collection:Top-Picks".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:$sectionName:$step:$collectionTitle")
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            // SubSection1 carries the fixed step "collection", which is also the third part of the
            // page name.
            put(AnalyticsField.SubSection1, step)
            put(AnalyticsField.SubSection2, collectionTitle)
            // Every collection page sent from here uses the fixed page type "grid".
            put(AnalyticsField.PageType, "grid")
        }

        applicationFrameworkTrackers.sendAction(
            action = "Page View Event",
            data = contextData,
        )
    }
}
