package com.sky.core.player.sdk.sessionController

import android.net.Uri
import com.sky.core.player.sdk.data.AdaptiveTrackSelectionInfo
import com.sky.core.player.sdk.util.InternalCoreVideoApi

/**
 * Receives internal playback events of the player. Every callback does nothing by default.
 */
@InternalCoreVideoApi
public interface InternalPlaybackEventListener {

    /**
     * Notifies the listener that cache statistics have changed
     *
     * @param read Read statistics of the cache
     * @param write Write statistics of the cache
     */
    public fun onAllocationCacheStatsChanged(read: AllocationCacheStats, write: AllocationCacheStats) {}

    /**
     * Notifies the listener that allocation data has changed
     *
     * @param totalBytesInMemory The total bytes of memory in use
     * @param totalBytesInCache The total bytes in the cache
     * @param cacheSizeInBytes The maximum allowed cache
     */
    public fun onAllocationChanged(totalBytesInMemory: Int, totalBytesInCache: Int, cacheSizeInBytes: Int) {}

    /**
     * Notifies the listener that adaptive track selection info has changed
     *
     * @param info The updated info
     */
    public fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {}

    /**
     * Notifies the listener that the estimated bandwidth has changed
     *
     * @param bandwidth The new estimated bandwidth
     */
    public fun onEstimatedBandwidthChanged(bandwidth: Long) {}

    /**
     * Notifies the listener that the estimated time to first byte has changed
     *
     * @param ttfbMs The updated estimate
     */
    public fun onTtfbEstimateChanged(ttfbMs: Int) {}

    /**
     * Notifies the listener of changes in media segment load status for video.
     *
     * @param status The new load status
     */
    public fun onVideoMediaLoadStatusChanged(status: MediaLoadStatus) {}

    /**
     * Notifies the listener that media loading was canceled for a video segment
     *
     * @param id The id of the canceled load, if any
     * @param uri The uri of the segment
     * @param bytesLoaded The total of loaded bytes
     */
    public fun onVideoSegmentLoadCanceled(id: String?, uri: Uri, bytesLoaded: Long) {}

    /**
     * Notifies the listener that the bandwidth fraction has changed.
     * @param fraction The new bandwidth fraction.
     */
    public fun onBandwidthFractionChanged(fraction: Float) {}

    // Player and playlist progress events that PlaylistControllerImpl forwards to its listener.
    public fun onPlayerCreated() {}
    public fun onProgressChanged(position: Int) {}
    public fun onItemIndexChanged(index: Int) {}
    public fun onVolumeChanged(volume: Float) {}
    public fun onLoadStarted(mimeType: String?, mediaUrl: Uri, mediaLoadTimeMs: Long) {}
    public fun onMediaLoadStatus(status: MediaLoadStatus) {}
    public fun onNetworkRequest(info: NetworkRequestInfo?) {}
    public fun onFormatChanged(format: androidx.media3.common.Format) {}
}
