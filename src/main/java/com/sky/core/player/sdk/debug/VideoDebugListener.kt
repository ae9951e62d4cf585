/*
 * Declares the callbacks a debug consumer can receive about playback, the engine and cap values.
 * Every method has an empty default body, so an implementation overrides only those it needs.
 * VideoDebugEventBridge calls these methods, including replays of the latest stored values when a
 * listener is added.
 */
package com.sky.core.player.sdk.debug

import com.sky.core.player.sdk.common.PlaybackState

@Suppress("TooManyFunctions")
interface VideoDebugListener {
    fun onSpeedChanged(
        speed: Float,
    ) {}

    /**
     * type is 0 for video and 1 for audio, as mapped by the bridge.
     */
    fun onBitrateChanged(
        bitrate: Int,
        type: Int,
    ) {}

    fun onDurationChanged(
        duration: Long,
    ) {}

    fun onFrameRateChanged(
        fps: Float,
    ) {}

    fun onMemoryLimiterChanged(
        active: Boolean,
        availableMemory: Long,
        maxBufferMs: Long,
    ) {}

    fun onMemoryAllocationChanged(
        totalBytesAllocated: Int,
        totalBytesReserved: Int,
        cacheSizeInBytes: Int,
        totalBytesInMemory: Int,
        totalBytesInCache: Int,
    ) {}

    fun onDroppedFramesChanged(
        frames: Int,
    ) {}

    /**
     * type uses the same codes, 0 for video and 1 for audio. id and codec are empty strings when
     * the format lacks them, and properties holds "audio_channels" for audio tracks only.
     */
    fun onTrackAvailable(
        type: Int,
        id: String,
        codec: String,
        secure: Boolean,
        properties: Map<String, Any>,
    ) {}

    fun onMinBitrateCapChanged(
        bitrateBps: Int?,
    ) {}

    fun onVideoSizeChanged(
        width: Int,
        height: Int,
        aspectRatio: Float,
    ) {}

    fun onMaxResolutionCapChanged(
        widthPx: Int?,
        heightPx: Int,
    ) {}

    fun onPlaybackStateChanged(
        state: PlaybackState,
    ) {}

    fun onTimeDeltaChanged(
        deltaMs: Long,
    ) {}

    fun onMinResolutionCapChanged(
        widthPx: Int?,
        heightPx: Int,
    ) {}

    fun onBandwidthEstimateChanged(
        bandwidthBps: Long,
    ) {}

    fun onDrmInfoChanged(
        provider: String,
        drmLevel: String,
        currentHdcpLevel: String,
        maxHdcpLevel: String,
    ) {}

    fun onBufferChanged(
        bufferedDurationMs: Long,
        minBufferInMs: Long,
        maxBufferInMs: Long,
    ) {}

    fun onMaxBitrateCapChanged(
        availableBitrateBps: Int?,
        bitrateBps: Int?,
    ) {}

    fun onVideoResolutionChanged(
        width: Int,
        height: Int,
    ) {}

    companion object
}
