package com.sky.core.player.sdk.debug

import androidx.annotation.IntDef
import com.sky.core.player.sdk.common.PlayerState

/**
 * Listener for video debug events.
 * Implement this interface to receive notifications about various video player events.
 */
internal interface VideoDebugEventListener {
    /**
     * Called when the estimated bandwidth by the ABR algorithm of the player changes.
     * @param bandwidthBps The estimated bandwidth in bps as reported by the ABR algorithm of the player.
     */
    fun onEstimatedBandwidthChanged(bandwidthBps: Long) {}

    /**
     * Called when bytes allocated by the player changes.
     */
    fun onAllocationChanged(
        totalBytesAllocated: Int,
        totalBytesReserved: Int,
        cacheSizeInBytes: Int,
        totalBytesInMemory: Int,
        totalBytesInCache: Int
    ) {}

    /**
     * Called when the buffer health changes.
     */
    fun onBufferHealthChanged(bufferedDurationMs: Long, minBufferInMs: Long, maxBufferInMs: Long) {}

    /**
     * Called when the player state changes.
     */
    fun onPlayerStateChanged(state: PlayerState) {}

    /**
     * Called when the memory limiter is active/inactive.
     */
    fun onMemoryLimiterChanged(active: Boolean, availableMemory: Long, maxBufferMs: Long) {}

    /**
     * Called whenever the max bit rate cap setting changes.
     */
    fun onMaxVideoBitrateCapChanged(availableBitrateBps: Int?, bitrateBps: Int?) {}

    /**
     * Called whenever the min bit rate cap setting changes.
     */
    fun onMinVideoBitrateCapChanged(bitrateBps: Int?) {}

    /**
     * Called when the max resolution cap setting changes.
     */
    fun onMaxVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {}

    /**
     * Called when the min resolution cap setting changes.
     */
    fun onMinVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {}

    /**
     * Called whenever the video duration is changed.
     */
    fun onVideoDurationChanged(duration: Long) {}

    /**
     * Called whenever the difference between the live edge time and the playhead changes (only relevant for live content).
     */
    fun onLiveEdgeDeltaChanged(deltaMs: Long) {}

    /**
     * Called whenever the playback speed setting changes.
     */
    fun onPlaybackSpeedChanged(speed: Float) {}

    /**
     * Called whenever a surface size change is detected.
     */
    fun onSurfaceSizeChanged(width: Int, height: Int) {}

    /**
     * Called whenever a video size change is detected.
     */
    fun onVideoSizeChanged(width: Int, height: Int, aspectRatio: Float) {}

    /**
     * Called whenever a video frame rate change is detected.
     */
    fun onVideoFrameRateChanged(rate: Float) {}

    /**
     * Called whenever a track bit rate change is detected.
     */
    fun onTrackBitrateChanged(
        bitrate: Int,
        @TrackType type: Int
    ) {}

    /**
     * Called whenever the dropped video frames count changes.
     */
    fun onVideoFramesDroppedChanged(frames: Int) {}

    /**
     * Called whenever the frames per second value changes.
     */
    fun onVideoFramesPerSecondChanged(fps: Float) {}

    /**
     * Called when track selection changes.
     */
    fun onTrackSelectionChanged(
        @TrackType type: Int,
        id: String?,
        codec: String?,
        secure: Boolean,
        properties: Map<String, Any>
    ) {}

    /**
     * Called when DRM information becomes available.
     */
    fun onDrmInfoChanged(
        provider: String,
        drmLevel: String,
        currentHdcpLevel: String,
        maxHdcpLevel: String
    ) {}

    /**
     * Called when DRM information is not available.
     */
    fun onNoDrmInfoAvailable(secure: Boolean) {}

    /**
     * SOURCE retention means this annotation exists only for lint and IDE checks, so nothing can
     * read it at runtime. Callers passing an Int other than the listed constants compile without
     * error, and lint is what flags them.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TRACK_TYPE_VIDEO, TRACK_TYPE_AUDIO)
    annotation class TrackType

    /**
     * Every listener method has an empty default body, so implementers override only the events
     * they care about. When a new callback is added here, existing implementations keep compiling.
     */
    companion object {
        /** Track type video */
        const val TRACK_TYPE_VIDEO: Int = 0

        /** Track type audio */
        const val TRACK_TYPE_AUDIO: Int = 1

        /** Audio channel count property */
        const val AUDIO_CHANNELS_PROP: String = "audio_channels"
    }
}
