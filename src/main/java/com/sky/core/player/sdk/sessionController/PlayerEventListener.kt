package com.sky.core.player.sdk.sessionController

import android.net.Uri
import app.player3.AdaptiveTrackSelectionInfo
import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.media3.common.Format

/**
 * Every method has an empty default, so implementers override only the events they need.
 */
@Instrumented
internal interface PlayerEventListener {
    fun onStatusChanged(status: PlaybackStatus) {
        // Default to do nothing
    }

    fun onPlayerInfo(info: NetworkRequestInfo) {
        // Default to do nothing
    }

    fun onTrackFormatChanged(trackType: Int, trackFormat: Format) {
        // Default to do nothing
    }

    fun onPlaybackEnded() {
        // Default to do nothing
    }

    fun onKeySystemSelected(keySystem: String) {
        // Default to do nothing
    }

    fun onBandwidthEstimate(bandwidth: Long) {
        // Default to do nothing
    }

    fun onDroppedFramesRate(droppedFramesPerSec: Float) {
        // Default to do nothing
    }

    fun onThumbnailsLoaded(thumbnails: List<ThumbnailInfo>) {
        // Default to do nothing
    }

    fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        // Default to do nothing
    }

    fun onTimeToFirstByte(ttfbMs: Int) {
        // Default to do nothing
    }

    /**
     * The id may be null, while the uri is always given.
     */
    fun onBytesLoaded(id: String?, uri: Uri, bytesLoaded: Long) {
        // Default to do nothing
    }

    fun onLoadProgress(fraction: Float) {
        // Default to do nothing
    }

    /**
     * Sizes are Int, so byte counts above Int.MAX_VALUE (about 2 GiB) cannot be represented here.
     */
    fun onMemoryCacheStats(
        totalBytesInMemory: Int,
        totalBytesInCache: Int,
        cacheSizeInBytes: Int
    ) {
        // Default to do nothing
    }
}
