/*
 * Sends a "tileClicked" analytics action when a search rail's view-all is clicked. The rail is
 * first fetched through RefreshTile by rail id and page id, and its name fills the Rail field. A
 * failed fetch is logged; a failed or null fetch returns without sending anything. The context
 * data combines global values with fixed search page, section, link and origin fields.
 */
package com.dortano.feature.search.analytics

import analytics2.ActionSender
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.railName
import com.dortano.feature.browse.usecase.RefreshTile
import common.result.Result
import logging.Log2

internal class SearchViewAllClickAnalyticsHandler(
    private val getCachedRailUseCase: RefreshTile,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider
) {

    suspend operator fun invoke(railId: RailDefinition.ContentId, pageId: String) {
        val params = RefreshTile.Params(
            id = railId,
            pageId = catalog.Page.Id(pageId)
        )
        // A failure is logged under the "Search" tag and becomes null, and any null ends the call
        // through the elvis return, so no event is sent without a rail.
        val rail = when (val result = getCachedRailUseCase.execute(params)) {
            is Result.Success -> {
                result.value
            }
            is Result.Failure -> {
                Log2.error(ErrorReport(), BrowseException(result.error), "Search") {
                    "Couldn't fetch cached rail"
                }
                null
            }
            null -> null
        } ?: return

        val contextData = buildContextData {
            // Global context values are added before the search-specific fields.
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:search")
            put(AnalyticsField.SiteSection, "search")
            put(AnalyticsField.SubSection0, "search")
            put(AnalyticsField.PageType, "search")
            put(AnalyticsField.LinkDetails, "rail|search||view-all|click")
            put(AnalyticsField.Rail, rail.railName())
            put(AnalyticsField.PlayOrigin, "search:rail")
        }

        applicationFrameworkTrackers.sendAction("tileClicked", contextData)
    }
}
