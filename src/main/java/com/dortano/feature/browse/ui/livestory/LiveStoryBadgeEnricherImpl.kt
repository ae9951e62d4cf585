/*
 * Re-emits a stream of group results with the "new unseen items" flag on live-story tiles
 * recomputed from a stream of seen marks. Inside a channelFlow, one coroutine sends the first
 * upstream value untouched while another rebuilds each successful group for every seen-mark list.
 * BadgeMappingFlow subscribes to the seen marks, and BadgeMappingCollector maps each list into a
 * new group. collectLatest cancels the work for an older group once a newer one arrives, and
 * failures pass through with their error.
 */
package com.dortano.feature.browse.ui.livestory

import app.catalog.model.VerticalVideoSeenMark
import app.collections.group.GroupUiModel
import app.collections.ui.VerticalCollectionUiModel
import app.tiles3.DefaultVerticalVideoTileUiModel
import app.tiles3.LiveStoriesTileUiModel
import app.tiles3.LiveStoriesType
import app.tiles3.TileUiModel
import common.result.Result
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lazyload.mapValues
import com.dortano.feature.browse.usecase.RailsFlowUseCase
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LiveStoryBadgeEnricherImpl(
    private val getAllVerticalVideoPlaylistSeenMark: RailsFlowUseCase,
    private val dispatcherProvider: DispatcherProvider,
) : LiveStoryTransformer {

    /**
     * Upstream is collected twice, once by first() and once by collectLatest, so a cold upstream
     * runs twice. The trailing distinctUntilChanged drops consecutive equal results.
     */
    override fun Flow<Result<GroupUiModel, Throwable>>.enrich(): Flow<Result<GroupUiModel, Throwable>> = channelFlow {
        // Emit the first value unchanged
        launch {
            // first() suspends until upstream emits once and then stops that collection, so the
            // raw value goes out without waiting for any seen marks.
            send(this@enrich.first())
        }

        // Enrich every value with the seen-mark state of its live stories
        launch {
            this@enrich.collectLatest { result ->
                when (result) {
                    is Result.Success -> {
                        val effectiveGroup = result.value
                        // A fresh seen-mark flow is built for each group, and repeated identical
                        // lists are skipped so the group is not rebuilt for nothing.
                        val seenMarks = getAllVerticalVideoPlaylistSeenMark()
                            .distinctUntilChanged()
                            .flowOn(dispatcherProvider.main())

                        // flowOn moves the mapping upstream of it onto the io dispatcher, and each
                        // rebuilt group is sent as a Success.
                        BadgeMappingFlow(seenMarks, effectiveGroup)
                            .distinctUntilChanged()
                            .flowOn(dispatcherProvider.io())
                            .collectLatest { send(Result.Success(it)) }
                    }

                    is Result.Failure -> send(Result.Failure(result.error))
                }
            }
        }
    }.distinctUntilChanged()

    /**
     * Each collect subscribes to source and hands every emitted list to a BadgeMappingCollector
     * bound to this group.
     */
    private class BadgeMappingFlow(
        private val source: Flow<List<VerticalVideoSeenMark>>,
        private val group: GroupUiModel
    ) : Flow<GroupUiModel> {
        override suspend fun collect(collector: FlowCollector<GroupUiModel>) {
            source.collect(BadgeMappingCollector(collector, group))
        }
    }

    private class BadgeMappingCollector(
        private val collector: FlowCollector<GroupUiModel>,
        private val group: GroupUiModel
    ) : FlowCollector<List<VerticalVideoSeenMark>> {
        override suspend fun emit(value: List<VerticalVideoSeenMark>) {
            // Only VerticalCollectionUiModel rails get new tiles, and every other rail is kept as
            // the same instance.
            val newRails = group.rails.map { qual ->
                if (qual is VerticalCollectionUiModel) {
                    val newTiles = qual.tiles.mapValues { tileUiModel ->
                        when (tileUiModel) {
                            is DefaultVerticalVideoTileUiModel -> tileUiModel.transformTile(value)
                            is LiveStoriesTileUiModel -> tileUiModel.transformTile(value)
                        }
                    }
                    qual.copy(tiles = newTiles)
                } else {
                    qual
                }
            }
            collector.emit(group.copy(rails = newRails))
        }

        private fun TileUiModel.transformTile(
            seenVideos: List<VerticalVideoSeenMark>,
        ): TileUiModel = when (this) {
            is DefaultVerticalVideoTileUiModel -> {
                this
            }

            is LiveStoriesTileUiModel -> {
                if (type is LiveStoriesType.Live) {
                    // Collects seen times of marks whose playlistId equals titleLogoUrl. A missing
                    // seenAt becomes Instant.MIN, which only reaches a start that is also MIN.
                    val latestSeenDate = seenVideos
                        .filter { it.playlistId == titleLogoUrl }
                        .map { it.seenAt ?: Instant.MIN }
                    // New items are available unless one was seen after the start and every item was seen
                    val newEpisodeAvailable = (startTime ?: Instant.MIN)
                        .let { start -> !latestSeenDate.any { it >= start } || itemsCount != latestSeenDate.size }

                    // Example: start 10:00, itemsCount 3, two matching marks at 11:00 gives a size
                    // of 2, not 3, so the flag is true. Three marks with one at 11:00 gives false.
                    val newType = LiveStoriesType.Live(hasNewUnseenItems = newEpisodeAvailable)

                    this.copy(type = newType)
                } else {
                    this
                }
            }
        }
    }
}
