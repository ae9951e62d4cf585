/*
 * Sorts the asset held in a watch-now state into a series or single prefetch item. A Series
 * becomes a series item with watch-next data and a chosen first episode. A collection asset
 * flagged isSeries becomes a series item with watch-next data but no first episode. Any other
 * asset becomes a single item. Watch-next data is used only when the state's series watch-next is
 * Data, and a state with no asset yields null.
 */
package com.dortano.legacy.monolith.pdp.adapter

import adapters.WatchNowStateToPrefetchItemAdapter
import adapters.WatchNowStateToPrefetchItemAdapter.PrefetchItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.AssetAccessRight
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Episode
import pdp.series.Series
import app.watchnext.WatchNext
import watchnext.state.WatchNextState
import watchnext.state.WatchNowState

@Instrumented
class WatchNowStateToPrefetchItemAdapterImpl : WatchNowStateToPrefetchItemAdapter {
    override suspend fun invoke(watchNowState: WatchNowState): PrefetchItem? =
        buildPrefetchItem(watchNowState)

    private fun buildPrefetchItem(watchNowState: WatchNowState): PrefetchItem? {
        // Returning on a null asset here means no branch of the when below has to handle it.
        val asset = watchNowState.asset ?: return null

        return when (asset) {
            is Series -> {
                PrefetchItem.SeriesItem(
                    rawAsset = asset,
                    watchNext = extractAssets(watchNowState),
                    firstAsset = asset.firstAsset(),
                )
            }
            is CollectionAssetUiModel -> {
                // Only a Series gets a first episode. A collection series still gets watch-next
                // data, but firstAsset is always null.
                if (asset.isSeries) {
                    PrefetchItem.SeriesItem(
                        rawAsset = asset,
                        watchNext = extractAssets(watchNowState),
                        firstAsset = null,
                    )
                } else {
                    PrefetchItem.SingleItem(
                        rawAsset = asset,
                    )
                }
            }
            else -> {
                // Any asset type not matched above falls back to a single item with no watch-next
                // data.
                PrefetchItem.SingleItem(
                    rawAsset = asset,
                )
            }
        }
    }

    // With mixed access rights the first free episode is used, otherwise the first episode of the first season.
    private fun Series.firstAsset(): Episode? =
        if (accessRight == AssetAccessRight.MIXED) {
            // This yields null when freeEpisodes is null or empty, and it does not fall back to
            // the seasons.
            freeEpisodes?.firstOrNull()
        } else {
            // This yields null when there are no seasons or the first season has no episodes.
            // Later seasons are never searched.
            seasons?.firstOrNull()?.episodes?.firstOrNull()
        }

    private fun extractAssets(watchNowState: WatchNowState): WatchNext<Episode>? {
        // A null seriesWatchNext, or any state other than Data, gives null watch-next.
        return when (val watchNext = watchNowState.seriesWatchNext) {
            is WatchNextState.Data -> watchNext.watchNext
            else -> null
        }
    }
}
