/*
 * Maps a clicked search tile to where the kids search should go: it looks up the catalog item for
 * the tile, then picks a destination by item type. Series and Programme go to Pdp, while ShortForm
 * and live, in-window SingleLiveEvent items check content segments to choose Player or Paywall.
 * Events that are not live or are outside their window go to Pdp, and missing or unknown items are
 * reported and give null.
 */
package com.dortano.feature.search.ui.screens.kidssearch

import app.channel.events.isLive
import app.channel.events.isWithinWindow
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import com.dortano.feature.account.usecase.CheckContentSegmentsUseCase
import com.dortano.feature.search.ui.mappers.toId
import com.dortano.feature.search.usecase.SearchResultUseCase
import app.tiles2.typeOf
import app.report.ErrorReport
import java.time.Clock
import logging.Log2
import app.tiles3.TrackableItem

internal class KidsSearchTileClickHandlerImpl(
    private val clock: Clock,
    private val getSearchTileUseCase: SearchResultUseCase,
    private val checkContentSegments: CheckContentSegmentsUseCase
) : KidsSearchTileClickHandler {

    override suspend fun findDestination(tileUiModel: TrackableItem): KidsSearchTileDestination? {
        // The lookup uses the id from toId, while tileUiModel.id appears only in the log messages.
        val tile = getSearchTileUseCase(SearchResultUseCase.Params(tileUiModel.toId()))
        if (tile == null) {
            Log2.report(ErrorReport(), tag = "KidsSearch") { "Tile(${tileUiModel.id}) does not exist while trying to handle click." }
            return null
        }
        return when (tile) {
            is Series -> KidsSearchTileDestination.Pdp(tile)

            is Programme -> KidsSearchTileDestination.Pdp(tile)

            is ShortForm -> if (hasContentSegments(tile.tags)) {
                KidsSearchTileDestination.Player(tile)
            } else {
                // Paywall receives the tile's tags as the required content segments, and account
                // segments are left null.
                KidsSearchTileDestination.Paywall(tile, tile.tags, null)
            }

            is SingleLiveEvent -> if (!tile.isLive() || !tile.isWithinWindow(clock)) {
                KidsSearchTileDestination.Pdp(tile)
            } else {
                if (hasContentSegments(tile.tags)) {
                    KidsSearchTileDestination.Player(tile)
                } else {
                    KidsSearchTileDestination.Paywall(tile, tile.tags, null)
                }
            }

            else -> {
                Log2.report(ErrorReport(), tag = "KidsSearch") { "No destination defined for Tile(${tileUiModel.id}) with type = ${tile.typeOf()}." }
                return null
            }
        }
    }

    /**
     * Null tags become an empty list before the check, so the use case is never given null.
     */
    private suspend fun hasContentSegments(segments: List<String>?) = checkContentSegments(segments.orEmpty())
}
