/*
 * Fetches a rail's tiles and streams each result into a producer channel as a rail-and-tiles pair.
 * The forceFreshData flag picks which of the outer use case's two fetchers builds the source, and
 * both request up to 100 tiles for opening the rail from the given page and context tile.
 */
package com.dortano.feature.verticalvideo.usecase

import app.catalog.model.Actions
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.report.ErrorReport
import common.result.Result
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.emptyItemList
import com.dortano.feature.browse.BrowseLayout
import com.dortano.feature.browse.usecase.RailExpansionParams
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import logging.Log2

private class RailAndTilesFlow(
    private val forceFreshData: Boolean,
    private val outer: GetVerticalPlaylistCollectionImpl,
    private val id: RailDefinition.ContentId,
    private val pageId: String,
    private val tileId: String,
) {
    suspend operator fun invoke(
        channel: ProducerScope<Pair<RailDefinition?, LazyItemList<Content>>>,
    ) {
        val tileFlow = if (forceFreshData.not()) {
            outer.railExpansionUseCase(params = RailExpansionParams(
                railId = id,
                pageId = pageId,
                contextTileId = tileId,
                browseLayout = BrowseLayout.Rail,
                action = Actions.ActionType.Open,
                size = 100,
                null,
            ))
        } else {
            outer.expandTileUseCase(
                railId = id,
                pageId = pageId,
                contextTileId = tileId,
                action = Actions.ActionType.Open,
                size = 100,
            )
        }.map {
            // Unwraps successes and turns any other result into null, so failure details are
            // dropped here and only the null branch below reports them.
            when (it) {
                is Result.Success -> it.value
                else -> null
            }
        }

        // collectLatest cancels handling of a previous rail, including a suspended send, as soon
        // as a newer one arrives.
        tileFlow.collectLatest { rail ->
            if (rail is CollectionRail) {
                // An empty rail is only logged, and it is still sent with its empty tiles.
                if (rail.tiles.isEmpty()) {
                    Log2.warn(ErrorReport(), message = { emptyCollectionMessage(id) })
                }
                channel.send(element = rail to rail.tiles)
            } else {
                // A non-null rail that is not a CollectionRail is sent as empty without any
                // warning.
                if (rail == null) {
                    Log2.warn(ErrorReport(), message = { failedCollectionMessage(id) })
                }
                channel.send(element = null to emptyItemList())
            }
        }
    }

    private companion object {
        private fun emptyCollectionMessage(id: RailDefinition.ContentId) = "VerticalVideo collection ${id.value} is empty"
        private fun failedCollectionMessage(id: RailDefinition.ContentId) = "VerticalVideo failed to fetch collection ${id.value}"
    }
}
