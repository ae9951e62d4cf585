/*
 * Relays playback engine events and player cap settings to debug listeners, and keeps the most
 * recent notification for each event key so that a listener added later is brought up to date at
 * once. bindEngine subscribes each engine event type to a forward method, which passes the event
 * to a dispatch method. The dispatch method builds a closure over the event's values and hands it,
 * with a key, to registerEvent. registerEvent runs the closure on every current listener and
 * stores it in eventIds, replacing any earlier closure with the same key. addCollector replays the
 * stored closures, and reset clears them.
 */
package com.sky.core.player.sdk.debug

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.comcast.helio.api.player.LowMemoryException as MemoryLimiterInPlaceException
import com.comcast.helio.api.player.MemoryLimiterRestoreException as MemoryLimiterRestoredException
import com.comcast.helio.subscription.AllocationEvent
import com.comcast.helio.subscription.BitrateChangedEvent
import com.comcast.helio.subscription.BufferHealthChangedEvent
import com.comcast.helio.subscription.DrmInfoEvent
import com.comcast.helio.subscription.DroppedFramesEvent
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.EstimatedBandwidthChangedEvent
import com.comcast.helio.subscription.PlayStateChangedEvent
import com.comcast.helio.subscription.PlaybackSpeedChangedEvent
import com.comcast.helio.subscription.SurfaceSizeChangedEvent
import com.comcast.helio.subscription.TracksChangedEvent
import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent
import com.comcast.helio.subscription.VideoSizeChangedEvent
import com.comcast.helio.subscription.WarningEvent
import com.sky.core.player.sdk.common.PlaybackState
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

class VideoDebugEventBridge(
    private val videoEngineBuilder: HelioVideoEngineBuilder
) : VideoDebugEventProvider {
    /**
     * Listeners are kept in the order they were added. The same listener added twice is held twice
     * and gets each notification twice, and removeCollector drops only its first occurrence.
     */
    private val listeners = mutableListOf<VideoDebugListener>()
    /**
     * Holds the latest notification for each key, such as "DurationChangedEvent" or
     * "BitrateChangedEvent-0". mutableMapOf keeps insertion order, and a replaced key keeps its
     * first position, so replay follows the order in which keys first appeared, not the order in
     * which they last changed. Entries are removed only by reset.
     */
    private val eventIds = mutableMapOf<String, (VideoDebugListener) -> Unit>()

    override fun addCollector(listener: VideoDebugListener) {
        listeners.add(listener)
        // Replays every stored notification to the new listener only, one call per key, bringing
        // it to the latest known values. Listeners already registered are not called again.
        eventIds.entries.forEach { it.value.invoke(listener) }
    }

    override fun removeCollector(listener: VideoDebugListener) {
        // Stored notifications are kept, so a listener that is added again later gets them
        // replayed.
        listeners.remove(listener)
    }

    /**
     * Engine events reach listeners only after this has run. Each subscribe call pairs an event
     * class with the forward method that handles it.
     */
    fun bindEngine() {
        videoEngineBuilder.subscribe(BitrateChangedEvent::class.java, ::forwardTrackTypeChange)
        videoEngineBuilder.subscribe(EstimatedBandwidthChangedEvent::class.java, ::forwardBandwidth)
        videoEngineBuilder.subscribe(DrmInfoEvent::class.java, ::forwardDrmInfo)
        videoEngineBuilder.subscribe(DroppedFramesEvent::class.java, ::forwardDroppedFrames)
        videoEngineBuilder.subscribe(DurationChangedEvent::class.java, ::forwardDuration)
        videoEngineBuilder.subscribe(
            VideoFramesPerSecondChangedEvent::class.java,
            ::forwardFrameRate,
        )
        videoEngineBuilder.subscribe(AllocationEvent::class.java, ::forwardMemoryAllocation)
        videoEngineBuilder.subscribe(PlayStateChangedEvent::class.java, ::forwardPlaybackState)
        videoEngineBuilder.subscribe(SurfaceSizeChangedEvent::class.java, ::forwardVideoResolution)
        videoEngineBuilder.subscribe(TracksChangedEvent::class.java, ::forwardTrackAvailability)
        videoEngineBuilder.subscribe(VideoSizeChangedEvent::class.java, ::forwardVideoSize)
        // Every engine warning goes to the memory limiter path, which acts only on the two memory
        // limiter exception types and ignores any other warning.
        videoEngineBuilder.subscribe(WarningEvent::class.java, ::forwardMemoryLimiter)
        videoEngineBuilder.subscribe(PlaybackSpeedChangedEvent::class.java, ::forwardSpeed)
        videoEngineBuilder.subscribe(BufferHealthChangedEvent::class.java, ::forwardBufferChange)
    }

    /**
     * Player cap values use fixed keys from the companion object, so each new value replaces the
     * stored one. Here the value is reported as the minimum bitrate cap.
     */
    override fun setBitrate(bitrateBps: Int) =
        registerEvent(DEBUG_CAP_EVENT_ID_MIN_VIDEO_BITRATE) {
            notifyMinBitrateCap(bitrateBps, it)
        }

    /**
     * Reported as the minimum resolution cap. Width may be null, but height may not.
     */
    override fun setVideoSize(
        widthPx: Int?,
        heightPx: Int,
    ) {
        registerEvent(DEBUG_CAP_EVENT_ID_MIN_VIDEO_RESOLUTION) {
            notifyMinResolutionCap(widthPx, heightPx, it)
        }
    }

    /**
     * This reports the maximum bitrate cap, not an engine bitrate change; engine bitrate changes
     * arrive through dispatchTrackType.
     */
    override fun onBitrateChanged(
        availableBitrateBps: Int?,
        bitrateBps: Int?,
    ) {
        registerEvent(DEBUG_CAP_EVENT_ID_MAX_VIDEO_BITRATE) {
            notifyMaxBitrateCap(availableBitrateBps, bitrateBps, it)
        }
    }

    /** Stored events are dropped, so a listener added later gets no replay of earlier values. */
    override fun reset() {
        eventIds.clear()
    }

    /**
     * The player size is reported as the maximum resolution cap.
     */
    override fun setPlayerSize(
        widthPx: Int?,
        heightPx: Int,
    ) {
        registerEvent(DEBUG_CAP_EVENT_ID_MAX_VIDEO_RESOLUTION) {
            notifyMaxResolutionCap(widthPx, heightPx, it)
        }
    }

    /**
     * Each forward method only passes its event on to the matching dispatch method.
     */
    private fun forwardSpeed(event: PlaybackSpeedChangedEvent) = dispatchSpeed(event)

    private fun forwardBandwidth(event: EstimatedBandwidthChangedEvent) =
        dispatchBandwidth(event)

    private fun forwardVideoSize(event: VideoSizeChangedEvent) = dispatchVideoSize(event)

    private fun forwardMemoryLimiter(event: WarningEvent) = dispatchMemoryLimiter(event)

    private fun forwardBufferChange(event: BufferHealthChangedEvent) =
        dispatchBufferChange(event)

    private fun forwardDrmInfo(event: DrmInfoEvent) = dispatchDrmInfo(event)

    private fun forwardDroppedFrames(event: DroppedFramesEvent) = dispatchDroppedFrames(event)

    private fun forwardDuration(event: DurationChangedEvent) = dispatchDuration(event)

    private fun forwardFrameRate(event: VideoFramesPerSecondChangedEvent) =
        dispatchFrameRate(event)

    private fun forwardMemoryAllocation(event: AllocationEvent) =
        dispatchMemoryAllocation(event)

    private fun forwardPlaybackState(event: PlayStateChangedEvent) =
        dispatchPlaybackState(event)

    private fun forwardVideoResolution(event: SurfaceSizeChangedEvent) =
        dispatchVideoResolution(event)

    private fun forwardTrackAvailability(event: TracksChangedEvent) =
        dispatchTrackAvailability(event)

    private fun forwardTrackTypeChange(event: BitrateChangedEvent) =
        dispatchTrackType(event)

    private fun registerEvent(
        event: String,
        fn: (VideoDebugListener) -> Unit,
    ) {
        // The order matters. Current listeners are notified before the closure is stored, and the
        // stored closure then replaces any earlier one for the same key, so a listener added
        // afterwards sees only the newest value. The closure captures the event, so the event
        // stays referenced until its key is replaced or reset runs.
        listeners.forEach { fn.invoke(it) }
        eventIds[event] = fn
    }

    private fun notifySpeed(
        event: PlaybackSpeedChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onSpeedChanged(event.playbackSpeed)
    }

    private fun dispatchSpeed(event: PlaybackSpeedChangedEvent) {
        // The key is the event's runtime simple class name, "PlaybackSpeedChangedEvent" here. The
        // other single-value dispatch methods follow the same pattern, so only the latest event of
        // each type is replayed.
        registerEvent(event.javaClass.simpleName) { notifySpeed(event, it) }
    }

    private fun notifyFrameRate(
        event: VideoFramesPerSecondChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onFrameRateChanged(event.fps)
    }

    private fun dispatchFrameRate(event: VideoFramesPerSecondChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyFrameRate(event, it) }
    }

    private fun notifyDuration(
        event: DurationChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onDurationChanged(event.durationMs)
    }

    private fun dispatchDuration(event: DurationChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyDuration(event, it) }
    }

    private fun notifyDrmInfo(
        event: DrmInfoEvent,
        listener: VideoDebugListener,
    ) {
        // The four DRM values are passed through unchanged, in the order provider, security level,
        // current HDCP level, then maximum HDCP level.
        listener.onDrmInfoChanged(
            event.provider,
            event.securityLevel,
            event.hdcpLevel,
            event.maxHdcpLevel,
        )
    }

    private fun dispatchDrmInfo(event: DrmInfoEvent) {
        registerEvent(event.javaClass.simpleName) { notifyDrmInfo(event, it) }
    }

    private fun notifyDroppedFrames(
        event: DroppedFramesEvent,
        listener: VideoDebugListener,
    ) {
        listener.onDroppedFramesChanged(event.droppedFrames)
    }

    private fun dispatchDroppedFrames(event: DroppedFramesEvent) {
        registerEvent(event.javaClass.simpleName) { notifyDroppedFrames(event, it) }
    }

    private fun notifyTrackType(
        event: BitrateChangedEvent,
        trackType: Int,
        listener: VideoDebugListener,
    ) {
        listener.onBitrateChanged(event.bitrate, trackType)
    }

    private fun dispatchTrackType(event: BitrateChangedEvent) {
        // Engine track type 1 stays audio (1), engine track type 2 becomes video (0)
        val trackType =
            when (event.trackType) {
                1 -> 1
                2 -> 0
                else -> null
            }
        // Any other engine track type maps to null, so nothing is notified or stored. The key
        // carries the mapped type, giving "BitrateChangedEvent-0" for video and
        // "BitrateChangedEvent-1" for audio, so the last audio bitrate and the last video bitrate
        // are stored separately.
        trackType?.let { type ->
            registerEvent(BitrateChangedEvent::class.java.simpleName + "-$type") {
                notifyTrackType(event, type, it)
            }
        }
    }

    private fun notifyBandwidth(
        event: EstimatedBandwidthChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onBandwidthEstimateChanged(event.bandwidthBps)
    }

    private fun dispatchBandwidth(event: EstimatedBandwidthChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyBandwidth(event, it) }
    }

    private fun notifyMemoryAllocation(
        event: AllocationEvent,
        listener: VideoDebugListener,
    ) {
        // The single engine total fills the allocated, reserved and in-memory arguments, while
        // cache size and cache bytes are always 0. For example, an event with 1000 bytes gives
        // (1000, 1000, 0, 1000, 0).
        listener.onMemoryAllocationChanged(
            event.totalBytesAllocated,
            event.totalBytesAllocated,
            0,
            event.totalBytesAllocated,
            0,
        )
    }

    private fun dispatchMemoryAllocation(event: AllocationEvent) {
        registerEvent(event.javaClass.simpleName) { notifyMemoryAllocation(event, it) }
    }

    private fun notifyAudioTrackAvailable(
        trackType: Int,
        format: Format,
        listener: VideoDebugListener,
    ) {
        // A missing id or codec string becomes an empty string, and secure is true when the format
        // carries DRM init data. Audio adds its channel count under "audio_channels".
        listener.onTrackAvailable(
            trackType,
            format.id ?: "",
            format.codecs ?: "",
            format.drmInitData != null,
            mapOf("audio_channels" to format.channelCount),
        )
    }

    private fun notifyVideoTrackAvailable(
        trackType: Int,
        format: Format,
        listener: VideoDebugListener,
    ) {
        // This works the same as the audio case but passes no extra properties.
        listener.onTrackAvailable(
            trackType,
            format.id ?: "",
            format.codecs ?: "",
            format.drmInitData != null,
            emptyMap(),
        )
    }

    private fun dispatchTrackAvailability(event: TracksChangedEvent) {
        // Only selected tracks are reported, and formats whose mime type is neither video nor
        // audio are skipped. Each entry is keyed by the format's string form, so every distinct
        // selected format gets its own stored entry. Entries from earlier track changes are not
        // removed here, only by reset, so all of them are replayed to a late listener.
        event.tracks.groups.forEach { group ->
            for (idx in 0 until group.length) {
                if (group.isTrackSelected(idx)) {
                    val format = group.getTrackFormat(idx)
                    when (trackTypeOf(format)) {
                        0 -> {
                            val trackType = 0
                            registerEvent(TracksChangedEvent::class.java.simpleName + "-$format") {
                                notifyVideoTrackAvailable(trackType, format, it)
                            }
                        }

                        1 -> {
                            val trackType = 1
                            registerEvent(TracksChangedEvent::class.java.simpleName + "-$format") {
                                notifyAudioTrackAvailable(trackType, format, it)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun notifyVideoResolution(
        event: SurfaceSizeChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onVideoResolutionChanged(event.width, event.height)
    }

    private fun dispatchVideoResolution(event: SurfaceSizeChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyVideoResolution(event, it) }
    }

    private fun notifyPlaybackState(
        state: PlaybackState,
        listener: VideoDebugListener,
    ) {
        listener.onPlaybackStateChanged(state)
    }

    private fun dispatchPlaybackState(event: PlayStateChangedEvent) {
        // Only READY depends on a second field, playWhenReady. The state is mapped once, and the
        // closure captures the mapped result.
        val state =
            when (event.newPlaybackState) {
                com.comcast.helio.subscription.PlaybackState.BUFFERING -> PlaybackState.REBUFFERING
                com.comcast.helio.subscription.PlaybackState.READY -> {
                    when (event.playWhenReady) {
                        true -> PlaybackState.PLAYING
                        false -> PlaybackState.PAUSED
                    }
                }

                com.comcast.helio.subscription.PlaybackState.ENDED -> PlaybackState.FINISHED
                com.comcast.helio.subscription.PlaybackState.IDLE -> PlaybackState.STOPPED
            }
        // All states share one key, so a late listener receives only the latest mapped state.
        registerEvent(PlayStateChangedEvent::class.java.simpleName) {
            notifyPlaybackState(
                state,
                it,
            )
        }
    }

    private fun notifyVideoSize(
        event: VideoSizeChangedEvent,
        listener: VideoDebugListener,
    ) {
        listener.onVideoSizeChanged(
            event.width,
            event.height,
            event.pixelWidthHeightRatio,
        )
    }

    private fun dispatchVideoSize(event: VideoSizeChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyVideoSize(event, it) }
    }

    private fun notifyMemoryLimiterInPlace(
        event: MemoryLimiterInPlaceException,
        listener: VideoDebugListener,
    ) {
        // true marks the limiter as in place. The exception's available and bufferInMs values
        // become availableMemory and maxBufferMs.
        listener.onMemoryLimiterChanged(
            true,
            event.available,
            event.bufferInMs,
        )
    }

    private fun notifyMemoryLimiterRestored(
        event: MemoryLimiterRestoredException,
        listener: VideoDebugListener,
    ) {
        listener.onMemoryLimiterChanged(
            false,
            event.available,
            event.bufferInMs,
        )
    }

    private fun dispatchMemoryLimiter(event: WarningEvent) {
        // Each limiter exception type has its own key. Once both types have occurred, both stay
        // stored, so a late listener receives both in the order their keys first appeared rather
        // than the order they last fired.
        when (val warning = event.exception) {
            is MemoryLimiterInPlaceException ->
                registerEvent(warning.javaClass.simpleName) {
                    notifyMemoryLimiterInPlace(warning, it)
                }

            is MemoryLimiterRestoredException ->
                registerEvent(warning.javaClass.simpleName) {
                    notifyMemoryLimiterRestored(warning, it)
                }
        }
    }

    private fun notifyBufferChange(
        event: BufferHealthChangedEvent,
        listener: VideoDebugListener,
    ) {
        // The engine's buffered, minimum and maximum buffer durations are passed through
        // unchanged, all in milliseconds.
        listener.onBufferChanged(
            event.bufferedDurationMs,
            event.minBufferMs,
            event.maxBufferMs,
        )
    }

    private fun dispatchBufferChange(event: BufferHealthChangedEvent) {
        registerEvent(event.javaClass.simpleName) { notifyBufferChange(event, it) }
    }

    private fun notifyMinBitrateCap(
        bitrateBps: Int?,
        listener: VideoDebugListener,
    ) {
        // The cap notify methods below pass their values straight through; a null width or bitrate
        // reaches the listener as null.
        listener.onMinBitrateCapChanged(bitrateBps)
    }

    private fun notifyMaxBitrateCap(
        availableBitrateBps: Int?,
        bitrateBps: Int?,
        listener: VideoDebugListener,
    ) {
        listener.onMaxBitrateCapChanged(availableBitrateBps, bitrateBps)
    }

    private fun notifyMinResolutionCap(
        widthPx: Int?,
        heightPx: Int,
        listener: VideoDebugListener,
    ) {
        listener.onMinResolutionCapChanged(widthPx, heightPx)
    }

    private fun notifyMaxResolutionCap(
        widthPx: Int?,
        heightPx: Int,
        listener: VideoDebugListener,
    ) {
        listener.onMaxResolutionCapChanged(widthPx, heightPx)
    }

    // 0 for video, 1 for audio, null for any other or missing mime type
    private fun trackTypeOf(format: Format): Int? =
        format.sampleMimeType?.let {
            // Video is checked before audio. Media3 decides by the top-level type, so "video/avc"
            // gives 0 and "audio/mp4a-latm" gives 1.
            when {
                MimeTypes.isVideo(it) -> 0
                MimeTypes.isAudio(it) -> 1
                else -> null
            }
        }

    private companion object {
        /**
         * These keys must differ from every event class simple name, so that cap values and engine
         * events never overwrite each other in eventIds.
         */
        private const val DEBUG_CAP_EVENT_ID_MIN_VIDEO_BITRATE = "MinVideoBitrateCapChange"
        private const val DEBUG_CAP_EVENT_ID_MAX_VIDEO_BITRATE = "MaxVideoBitrateCapChange"
        private const val DEBUG_CAP_EVENT_ID_MIN_VIDEO_RESOLUTION = "MinVideoResolutionCapChange"
        private const val DEBUG_CAP_EVENT_ID_MAX_VIDEO_RESOLUTION = "MaxVideoResolutionCapChange"
    }
}
