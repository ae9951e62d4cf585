/*
 * Sends an analytics action when the actions-menu tooltip is handled for a tile in a rail.
 * `handle` first resolves the cached rail and the tile through `getTileRailPage`. It then builds
 * context data from the global context values, the tile's asset attributes and fixed "home" page
 * fields, and sends it as "actionMenuTooltip". If either lookup fails, no action is sent.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import catalog.Page
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.analytics.sectionAnalyticsKey
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.RefreshTile
import kotlinx.coroutines.flow.first
import logging.Log2
import app.report.ErrorReport
import analytics2.ActionSender

internal class ActionsMenuTooltipAnalyticsHandlerImpl(
    private val getCachedRailUseCase: RefreshTile,
    private val getTileUseCase: GetTileUseCase,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
): ActionsMenuTooltipHandler {

    override suspend fun handle(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
    ) {
        // The function exits without sending anything when the rail or tile cannot be resolved, so
        // tracking failures stay silent to the caller apart from the error logs.
        val (tile, rail) = getTileRailPage(tileId, railId, pageId) ?: return

        val contextData =
            buildContextData {
                addValues(
                    applicationAnalyticsGlobalValuesProvider.collectContextValues()
                )

                addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))

                // The page name combines the provider's identifier with "home", while the other
                // page fields use the literal "home" regardless of `pageId`.
                put(
                    AnalyticsField.PageName,
                    sectionAnalyticsKey(analyticsInfoProvider.getIdentifier(), "home")
                )
                put(AnalyticsField.SiteSection, "home")
                put(AnalyticsField.SubSection0, "home")
                put(AnalyticsField.PageType, "home")

                put(
                    AnalyticsField.LinkDetails,
                    "notification|home||action-menu-tooltip|notification",
                )
            }

        applicationFrameworkTrackers.sendAction("actionMenuTooltip", contextData)
    }

    private suspend fun getTileRailPage(tileId: String, railId: RailDefinition.ContentId, pageId: String?): TileRail? {
        // A null result from the use case and a Left value both end in null, but only a Left is
        // logged. `pageId` is wrapped as `Page.Id` only when non-null.
        val rail = (getCachedRailUseCase.execute(RefreshTile.Params(railId, pageId?.let(Page::Id))) ?: return null)
            .fold(
                ifRight = { it },
                ifLeft = {
                    Log2.e(ErrorReport(), BrowseException(it), "Browse") { "Couldn't fetch cached rail" }
                    null
                }
            ) ?: return null

        // Only the first emission of the tile flow is used. A null first value or a Left aborts
        // the same way as for the rail.
        val tile = (getTileUseCase(GetTileUseCase.Params(Content.Id(tileId)))
            .first() ?: return null)
            .fold(
                ifRight = { it },
                ifLeft = { Log2.e(ErrorReport(), BrowseException(it), "Browse") { "Couldn't fetch tile" }; null },
            ) ?: return null
        return TileRail(tile, rail)
    }

    /**
     * Groups the two looked-up values so `handle` can destructure them in one step.
     */
    private data class TileRail(
        val tile: Content,
        val rail: RailDefinition,
    )
}
