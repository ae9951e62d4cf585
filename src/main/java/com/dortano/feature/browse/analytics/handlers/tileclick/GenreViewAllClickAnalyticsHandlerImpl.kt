/*
 * Sends one "connNav" analytics action when a genre "view all" link on a rail is clicked.
 * handleRailNavigation loads the origin rail from the cache and reads its short description, plus
 * its sponsors for collection rails. It then builds context data from global values plus page,
 * section and link fields and hands it to the action sender. When the cached rail cannot be
 * loaded, nothing is sent.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.RailDefinition
import catalog.Page
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKeyOrOriginal
import com.dortano.analytics.api.spacesToDashes
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.RefreshTile
import logging.Log2

/**
 * Implementation of [RailTileNavigationHandler] that sends the content navigation analytics action
 * for a genre "view all" click.
 *
 * @property getCachedRailUseCase Use case for fetching a cached rail.
 * @property applicationFrameworkTrackers Sends the analytics actions.
 * @property analyticsInfoProvider Provides analytics-related identifiers.
 * @property applicationAnalyticsGlobalValuesProvider Provides global analytics values.
 */
internal class GenreViewAllClickAnalyticsHandlerImpl(
    private val getCachedRailUseCase: RefreshTile,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
) : RailTileNavigationHandler {

    override suspend fun handleRailNavigation(
        originRailId: RailDefinition.ContentId,
        originPageId: String,
        currentPageId: String,
        sectionName: String,
    ) {
        // A null result and a failed lookup both end the method early without sending anything;
        // only the failure is logged.
        val rail =
            getCachedRailUseCase.execute(RefreshTile.Params(originRailId, Page.Id(originPageId)))?.fold(
                ifRight = { it },
                ifLeft = {
                    Log2.error(
                        ErrorReport(),
                        BrowseException(it),
                        "Browse",
                    ) { "Couldn't fetch cached rail" }
                    null
                },
            ) ?: return

        // Both rail kinds carry shortDescription; a null description skips the key cleanup and
        // leaves railTitle null.
        val railTitle = when (rail) {
            is CollectionRail -> rail.shortDescription
            is CatalogueLinkRail -> rail.shortDescription
        }?.sanitizeKeyOrOriginal()
            ?.spacesToDashes()

        // Only collection rails can supply a sponsor; other rail kinds give null here.
        val sponsors =
            (rail as? CollectionRail)?.sponsors

        // For a railTitle of drama this yields conn-nav||1|drama|click.
        val linkDetails = "conn-nav||1|$railTitle|click"

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            // PageName joins the identifier and the section with a colon, so identifier app and
            // section films give app:films.
            put(
                field = AnalyticsField.PageName,
                value = "${analyticsInfoProvider.getIdentifier()}:$sectionName",
            )
            put(field = AnalyticsField.SiteSection, value = "$sectionName")
            put(field = AnalyticsField.SubSection0, value = "$sectionName")
            put(field = AnalyticsField.PageType, value = "home")
            put(AnalyticsField.LinkDetails, linkDetails)
            // Only the first sponsor is reported; an empty or missing list adds no sponsor field.
            sponsors?.firstOrNull()?.let { sponsor ->
                put(AnalyticsField.VideoSponsor, sponsor.name)
            }
        }

        applicationFrameworkTrackers.sendAction(
            action = "connNav",
            data = data,
        )
    }
}
