package adapters

import adapters.WatchNowStateToPrefetchItemAdapter.PrefetchItem
import com.selnelix.player.model.VideoMetaData

/**
 * Declared in no file; written from its caller (the watch-now session adapter) and its one
 * implementation (the PDP's prefetch converter): the video to prefetch for an item, or null when
 * it should not be prefetched.
 */
interface PrefetchItemToVideoMetaDataAdapter {
    suspend operator fun invoke(prefetchItem: PrefetchItem): VideoMetaData?
}
