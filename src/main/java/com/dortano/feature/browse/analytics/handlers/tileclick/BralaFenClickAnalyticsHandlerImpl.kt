/*
 * Reports a tile click as a "connNav" action. It first loads the cached rail for the rail and page
 * ids, then looks up the tile by id and service key. Only when both are found does it build
 * context data from global values, asset attributes and section fields and send it through the
 * action sender. A missing rail, a failed rail lookup or a missing tile ends the call without
 * sending anything.
 */
package com.dortano.feature.browse.analytics.handlers.tileclick

import analytics2.ActionSender
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.BrowseContainer
import com.dortano.feature.browse.analytics.GetTile
import com.dortano.feature.browse.analytics.toPositionKey
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.usecase.RefreshTile
import catalog.Page
import common.result.Result
import logging.Log2
import app.report.ErrorReport

/**
 * Track navigation events from the Connected Menu tiles.
 */
@Instrumented
internal class BralaFenClickAnalyticsHandlerImpl(
    private val getTile: GetTile,
    private val getCachedRailUseCase: RefreshTile,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
) : ViewAllClickAnalyticsHandler {

    override suspend fun handleTileClick(
        tileId: String,
        serviceKey: String,
        railId: RailDefinition.ContentId,
        pageId: String,
        currentPageId: String,
        tilePosition: Int,
        collectionPosition: Int,
        sourceScreen: BrowseContainer,
        sectionName: String,
    ) {
        // A null result means no cached rail, so the method returns before any lookup or tracking.
        val cachedRail = getCachedRailUseCase.execute(RefreshTile.Params(railId, Page.Id(pageId))) ?: return

        // A failed lookup is reported and then treated as a missing rail
        val rail = when (cachedRail) {
            is Result.Success -> cachedRail.value
            is Result.Failure -> {
                // The error is wrapped in BrowseException and reported under the "Browse" tag,
                // with the message built lazily.
                Log2.report(ErrorReport(), BrowseException(cachedRail.error), "Browse") {
                    cachedRailErrorMessage()
                }
                // Yielding null makes the elvis below return, so a failure sends no action.
                null
            }
        } ?: return

        // A null tile ends the click silently, with no report.
        getTile
            .invoke(tileId, serviceKey)
            ?.let { tile ->
                val pos = tilePosition.toPositionKey()
                val title = tile.titleForAnalytics
                // Pipe-separated fields, with the second one left empty and the position key and
                // title in the third and fourth.
                val details = "conn-nav||$pos|$title|click"

                applicationFrameworkTrackers.sendAction(
                    action = "connNav",
                    data = buildContextData {
                        // Global values and the tile's asset attributes are added first, before
                        // the page fields below.
                        addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
                        addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

                        // The page name combines the provider's identifier with the section name.
                        put(
                            AnalyticsField.PageName,
                            sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), sectionName),
                        )
                        put(AnalyticsField.SiteSection, sectionName)
                        // The same section name fills both the site section and the first
                        // subsection.
                        put(AnalyticsField.SubSection0, sectionName)
                        // The page type is fixed to "home" for every click handled here.
                        put(AnalyticsField.PageType, "home")

                        put(AnalyticsField.LinkDetails, details)
                    },
                )
            }
    }

    /**
     * Only called inside the report lambda, when a rail lookup fails.
     */
    private fun cachedRailErrorMessage() = "Couldn't fetch cached rail"
}
