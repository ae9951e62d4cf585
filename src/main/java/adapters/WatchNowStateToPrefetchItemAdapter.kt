package adapters

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import app.watchnext.WatchNext
import pdp.series.Episode
import watchnext.state.WatchNowState

/**
 * Declared in no file; written from its implementation and its caller (the watch-now session
 * adapter): the item to prefetch for a watch-now state, or null when the state has no asset.
 */
interface WatchNowStateToPrefetchItemAdapter {
    suspend operator fun invoke(watchNowState: WatchNowState): PrefetchItem?

    /** A series (with its watch-next and first episode, when known) or a single asset. */
    sealed class PrefetchItem {
        data class SeriesItem(
            val rawAsset: ItemBasicDetails,
            val watchNext: WatchNext<Episode>?,
            val firstAsset: Episode?,
        ) : PrefetchItem()

        data class SingleItem(val rawAsset: ItemBasicDetails) : PrefetchItem()
    }
}
