/*
 * Turns a tile's Close event into one analytics action. It first resolves the event's rail, then
 * the cached tile, then the cached rail. It stops quietly at the first missing value and logs only
 * failed fetches. It then combines global context values, the asset attributes for the tile and
 * rail, and fixed mini-details fields into the data it sends.
 */
package com.galratec.feature.dorvenia.analytics.trackers

import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.analytics.BrowseAnalyticsAssetAttributesProvider
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.browse.usecase.PageFetchUseCase
import analytics2.ActionSender
import app.report.ErrorReport
import result.Result
import logging.Log2
import tile.events.TileEvent

/**
 * Sends one "dorveNiaDismiss" action for each Close event that has a rail and whose cached tile and
 * rail both resolve.
 */
class DorveNiaCloseTracker(
    private val browseAnalyticsAssetAttributesProvider: BrowseAnalyticsAssetAttributesProvider,
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val getCachedRailWithoutTiles: PageFetchUseCase,
    private val analyticsInfoProvider: IdentifierProvider,
    private val applicationFrameworkTrackers: ActionSender,
) : TypedEventHandler<TileEvent.Close> {

    override suspend fun handle(event: TileEvent.Close) {
        // Check whether we have all the values we need to track this event
        val railId = event.rail ?: return

        // There are three ways out without tracking: a null result returns at once, a Failure is
        // logged and returns, and a Success whose value is null returns through the trailing
        // elvis.
        val tile = when (val tileResult = getCachedTileUseCase.execute(GetItemUseCase.Params(event.tileId)) ?: return) {
            is Result.Success -> tileResult.value
            is Result.Failure -> {
                // The error is wrapped in BrowseException and tagged "Mini PDP". The message is
                // passed as a lambda, not a built string.
                Log2.error(ErrorReport(), BrowseException(tileResult.error), "Mini PDP") { "Couldn't fetch cached tile" }
                return
            }
        } ?: return

        // The rail lookup needs both the rail id from the event and the event's page id. It exits
        // in the same three ways as the tile lookup.
        val rail = when (val railResult = getCachedRailWithoutTiles.fetch(railId, event.pageId) ?: return) {
            is Result.Success -> railResult.value
            is Result.Failure -> {
                Log2.error(ErrorReport(), BrowseException(railResult.error), "Mini PDP") { "Couldn't fetch cached rail" }
                return
            }
        } ?: return

        // This value fills the last field of LinkDetails. For example, a swipe dismissal ends that
        // field with "swipe".
        val detailsEventAction = if (event.isSwipe) "swipe" else "click"

        val contextData = buildContextData {
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())
            addData(browseAnalyticsAssetAttributesProvider.getAssetAttributes(tile, rail))
            // For example, an identifier "home" and the tile title "Foo" give
            // "home:mini-details:Foo".
            put(AnalyticsField.PageName, "${analyticsInfoProvider.identifier}:mini-details:${tile.title}")
            put(AnalyticsField.SiteSection, "mini-details")
            put(AnalyticsField.SubSection0, "mini-details")
            put(AnalyticsField.SubSection1, tile.title)
            put(AnalyticsField.PageType, "mini-details")
            // The field is pipe-separated and its fourth slot is deliberately empty, so for a
            // click it reads "mini-pdp|mini-details||mini-pdp-dismiss|click".
            put(AnalyticsField.LinkDetails, "mini-pdp|mini-details||mini-pdp-dismiss|$detailsEventAction")
        }
        // Send the event
        applicationFrameworkTrackers.sendAction("dorveNiaDismiss", contextData)
    }
}
