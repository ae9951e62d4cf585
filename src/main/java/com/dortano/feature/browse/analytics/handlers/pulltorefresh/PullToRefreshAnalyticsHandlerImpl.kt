/*
 * Sends one "pull-to-refresh" analytics action for each refresh. The payload is page-level or
 * collection-level, depending on the refresh type. Both paths add the global context values, then
 * set the page name, section fields, page type and link details. The page version is added only
 * when it is non-null. The collection path first looks up the cached rail by id, so that the
 * rail's name can go into the page name and the third sub-section.
 */
package com.dortano.feature.browse.analytics.handlers.pulltorefresh

import analytics2.ActionSender
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.usecase.PageFetchUseCase
import common.result.Result

internal class PullToRefreshAnalyticsHandlerImpl(
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
) : PullToRefreshAnalyticsHandler {

    override suspend fun invoke(
        refreshType: RefreshType,
        sectionName: String,
        pageVersion: String?,
    ) {
        // The `when` is exhaustive over the sealed RefreshType, so adding a subtype needs a new
        // branch here.
        when (refreshType) {
            is RefreshType.PageRefresh -> {
                handlePageRefreshAnalytics(sectionName, pageVersion)
            }

            is RefreshType.CollectionRefresh -> {
                handleCollectionRefreshAnalytics(refreshType.railId, sectionName, pageVersion)
            }
        }
    }

    private suspend fun handleCollectionRefreshAnalytics(
        railId: RailDefinition.ContentId,
        sectionName: String,
        pageVersion: String?,
    ) {
        // The action is still sent when the rail can't be resolved; only the title is lost.
        val railResult = getCachedRailWithoutTiles.fetch(railId, null)

        val rail: RailDefinition? = when (railResult) {
            is Result.Success -> railResult.value
            is Result.Failure -> null
            // The fetch may return no Result at all, and that case is treated the same as a
            // failure.
            null -> null
        }

        val basePageName = sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName)
        // A missing rail falls back to an empty rail name
        val railTitle = rail?.railName() ?: ""

        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // For example, a rail named "Top Picks" gives "<base>:collection:Top Picks", and a
            // missing rail gives "<base>:collection:".
            val pageName = "$basePageName:collection:$railTitle"

            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            put(AnalyticsField.SubSection1, "collection")
            put(AnalyticsField.SubSection2, railTitle)
            put(AnalyticsField.PageType, "grid")
            put(AnalyticsField.LinkDetails, "p2r|grid|pull-to-refresh|refresh")

            // A null version leaves the field out rather than sending an empty value.
            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
        }

        // Both paths send the same action name, so receivers tell them apart by PageType and
        // LinkDetails.
        applicationFrameworkTrackers.sendAction("pull-to-refresh", data)
    }

    private suspend fun handlePageRefreshAnalytics(
        sectionName: String,
        pageVersion: String?,
    ) {
        val data = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            val pageName = sectionAnalyticsKey(
                analyticsInfoProvider.getIdentifier(),
                sectionName,
            )

            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, sectionName)
            put(AnalyticsField.SubSection0, sectionName)
            // Unlike the collection path, this path sets no SubSection1 or SubSection2 and reports
            // "home" instead of "grid".
            put(AnalyticsField.PageType, "home")
            put(AnalyticsField.LinkDetails, "p2r|home|pull-to-refresh|refresh")

            pageVersion?.let { put(AnalyticsField.PageVersion, it) }
        }

        applicationFrameworkTrackers.sendAction("pull-to-refresh", data)
    }
}
