/*
 * Turns playback engine events and bitrate or resolution cap changes into calls on registered
 * debug listeners, and keeps the latest call for each key so it can be replayed. The constructor
 * subscribes one handler per engine event type. Each handler builds a listener call from the
 * event's fields and passes it to notifyListeners. notifyListeners runs that call on every current
 * listener and then stores it under a string key. registerVideoDebugEventListener replays all
 * stored calls, so a listener added mid-playback still sees the current state.
 */
package com.sky.core.player.sdk.debug

import androidx.media3.common.Format
import androidx.media3.common.MimeTypes

import com.comcast.helio.api.player.LowMemoryException
import com.comcast.helio.api.player.MemoryLimiterRestoreException

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.sdk.common.PlayerState

import com.comcast.helio.subscription.AllocationEvent
import com.comcast.helio.subscription.BitrateChangedEvent
import com.comcast.helio.subscription.BufferHealthChangedEvent
import com.comcast.helio.subscription.DrmInfoEvent
import com.comcast.helio.subscription.DroppedFramesEvent
import com.comcast.helio.subscription.DurationChangedEvent
import com.comcast.helio.subscription.EstimatedBandwidthChangedEvent
import com.comcast.helio.subscription.PlayStateChangedEvent
import com.comcast.helio.subscription.PlaybackSpeedChangedEvent
import com.comcast.helio.subscription.PlaybackState
import com.comcast.helio.subscription.SurfaceSizeChangedEvent
import com.comcast.helio.subscription.TracksChangedEvent
import com.comcast.helio.subscription.VideoFramesPerSecondChangedEvent
import com.comcast.helio.subscription.VideoSizeChangedEvent
import com.comcast.helio.subscription.WarningEvent

/**
 * The builder is used only in init to subscribe and is not kept as a field.
 */
internal class VideoDebugEventProviderImpl(
    videoEngineBuilder: HelioVideoEngineBuilder
) : VideoDebugEventProvider {

    /**
     * add does not check for duplicates, so a listener registered twice gets every notification
     * twice, and one unregister removes only its first entry.
     */
    private val videoDebugEventListeners = mutableListOf<VideoDebugEventListener>()

    // Latest notification per event key, replayed to listeners when they register
    private val lastEvents = mutableMapOf<String, VideoDebugEventListener.() -> Unit>()

    /**
     * Each subscription routes one engine event type to its handler below; event types not listed
     * here never reach listeners.
     */
    init {
        videoEngineBuilder.subscribe(BitrateChangedEvent::class.java) { handleBitrateChangedEvent(it) }
        videoEngineBuilder.subscribe(EstimatedBandwidthChangedEvent::class.java) { handleBandwidthChangedEvent(it) }
        videoEngineBuilder.subscribe(DrmInfoEvent::class.java) { handleDrmInfoChangedEvent(it) }
        videoEngineBuilder.subscribe(DroppedFramesEvent::class.java) { handleDroppedFramesEvent(it) }
        videoEngineBuilder.subscribe(DurationChangedEvent::class.java) { handleDurationChangedEvent(it) }
        videoEngineBuilder.subscribe(VideoFramesPerSecondChangedEvent::class.java) { handleVideoFramesPerSecondChangedEvent(it) }
        videoEngineBuilder.subscribe(AllocationEvent::class.java) { handleAllocationEvent(it) }
        videoEngineBuilder.subscribe(PlayStateChangedEvent::class.java) { handlePlayStateChangedEvent(it) }
        videoEngineBuilder.subscribe(SurfaceSizeChangedEvent::class.java) { handleSurfaceSizeChangedEvent(it) }
        videoEngineBuilder.subscribe(TracksChangedEvent::class.java) { handleTracksChangedEvent(it) }
        videoEngineBuilder.subscribe(VideoSizeChangedEvent::class.java) { handleVideoSizeChangedEvent(it) }
        videoEngineBuilder.subscribe(WarningEvent::class.java) { handleWarningEvent(it) }
        videoEngineBuilder.subscribe(PlaybackSpeedChangedEvent::class.java) { handlePlaybackSpeedChangedEvent(it) }
        videoEngineBuilder.subscribe(BufferHealthChangedEvent::class.java) { handleBufferHealthChangedEvent(it) }
    }

    /**
     * Cap changes arrive through the provider interface rather than from the engine, but they are
     * still stored under fixed keys so they are replayed to later listeners.
     */
    override fun onMaxVideoBitrateCapChanged(availableBitrateBps: Int?, bitrateBps: Int?) {
        notifyListeners("MaxVideoBitrateCapChange") { onMaxVideoBitrateCapChanged(availableBitrateBps, bitrateBps) }
    }

    /**
     * The nullable width and non-null height are passed through unchanged.
     */
    override fun onMaxVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        notifyListeners("MaxVideoResolutionCapChange") { onMaxVideoResolutionCapChanged(widthPx, heightPx) }
    }

    override fun onMinVideoBitrateCapChanged(bitrateBps: Int) {
        notifyListeners("MinVideoBitrateCapChange") { onMinVideoBitrateCapChanged(bitrateBps) }
    }

    override fun onMinVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        notifyListeners("MinVideoResolutionCapChange") { onMinVideoResolutionCapChanged(widthPx, heightPx) }
    }

    /**
     * The listener is added before the replay, so it also gets any notification sent after this
     * call. mutableMapOf keeps insertion order and reassigning an existing key keeps its place.
     * For example, if the first duration event arrived before the first play state event, replay
     * calls onVideoDurationChanged first even when the state was updated later.
     */
    override fun registerVideoDebugEventListener(listener: VideoDebugEventListener) {
        videoDebugEventListeners.add(listener)
        for (lastEvent in this.lastEvents.values) lastEvent.invoke(listener)
    }

    /**
     * Stored events are not cleared, so registering the same listener again replays them again.
     */
    override fun unregisterVideoDebugEventListener(listener: VideoDebugEventListener) {
        videoDebugEventListeners.remove(listener)
    }

    private fun handleAllocationEvent(event: AllocationEvent) {
        // The key is the event's runtime class name, so each newer event of this type replaces the
        // stored one.
        notifyListeners(event.javaClass.simpleName) {
            onAllocationChanged(
                event.allocationSize,
                event.totalBytesAllocated,
                event.targetBufferSize,
                event.allocatedCount,
                event.availableCount
            )
        }
    }

    private fun handleBandwidthChangedEvent(event: EstimatedBandwidthChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onEstimatedBandwidthChanged(event.bandwidthBps)
        }
    }

    private fun handleBitrateChangedEvent(event: BitrateChangedEvent) {
        // Listener bitrate types: 0 for video (engine type 2), 1 for audio (engine type 1)
        val bitrateType = when (event.trackType) {
            2 -> 0
            1 -> 1
            else -> null
        }
        // Any other track type sends nothing and stores nothing.
        bitrateType?.let {
            // The key gets a type suffix, for example "BitrateChangedEvent-0" for video. An audio
            // bitrate change then cannot replace the stored video bitrate.
            notifyListeners(BitrateChangedEvent::class.java.simpleName+"-"+it) {
                onTrackBitrateChanged(event.bitrate, it)
            }
        }
    }

    private fun handleBufferHealthChangedEvent(event: BufferHealthChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onBufferHealthChanged(event.bufferedDurationMs, event.minBufferMs, event.maxBufferMs)
        }
    }

    private fun handleDrmInfoChangedEvent(event: DrmInfoEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onDrmInfoChanged(event.provider, event.securityLevel, event.hdcpLevel, event.maxHdcpLevel)
        }
    }

    private fun handleDroppedFramesEvent(event: DroppedFramesEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoFramesDroppedChanged(event.droppedFrames)
        }
    }

    private fun handleDurationChangedEvent(event: DurationChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoDurationChanged(event.durationMs)
        }
    }

    private fun handlePlayStateChangedEvent(event: PlayStateChangedEvent) {
        // The when is used as a value and has no else branch, so it must cover every PlaybackState
        // value to compile. Only READY looks at playWhenReady: true gives PLAYING and false gives
        // PAUSED.
        val playerState = when (event.newPlaybackState) {
            PlaybackState.READY -> {
                if (event.playWhenReady) PlayerState.PLAYING
                else PlayerState.PAUSED
            }

            PlaybackState.BUFFERING -> PlayerState.REBUFFERING
            PlaybackState.ENDED -> PlayerState.FINISHED
            PlaybackState.IDLE -> PlayerState.STOPPED
        }

        notifyListeners(PlayStateChangedEvent::class.java.simpleName) {
            onPlayerStateChanged(playerState)
        }
    }

    private fun handlePlaybackSpeedChangedEvent(event: PlaybackSpeedChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onPlaybackSpeedChanged(event.playbackSpeed)
        }
    }

    private fun handleSurfaceSizeChangedEvent(event: SurfaceSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onSurfaceSizeChanged(event.width, event.height)
        }
    }

    private fun handleTracksChangedEvent(event: TracksChangedEvent) {
        // Every track index in every group is checked, and only selected tracks are reported. If
        // one event has two selected video tracks, listeners are told about both in turn, and only
        // the one seen last stays stored for replay.
        for (f in event.tracks.groups) {
            (0 until f.length)
                    .forEach { index ->
                        if (f.isTrackSelected(index)) {
                            val format = f.getTrackFormat(index)
                            // Formats that are neither audio nor video, such as text tracks, map
                            // to null and fall into the empty else branch.
                            when (toTrackType(format)) {
                                1 -> {
                                    // The key includes the track type, so only the latest audio
                                    // and the latest video selection are kept for replay.
                                    notifyListeners(TracksChangedEvent::class.java.simpleName+"-1") {
                                        // A null id or codecs string becomes an empty string. The
                                        // encrypted flag is true whenever the format has DRM init
                                        // data. Audio also reports its channel count under
                                        // "audio_channels".
                                        onTrackSelectionChanged(
                                            1,
                                            format.id.orEmpty(),
                                            format.codecs.orEmpty(),
                                            format.drmInitData != null,
                                            mapOf("audio_channels" to format.channelCount)
                                        )
                                    }
                                }

                                // Video selections carry no extra attributes, so an empty map is
                                // sent.
                                0 -> {

                                    notifyListeners(TracksChangedEvent::class.java.simpleName+"-0") {
                                        onTrackSelectionChanged(
                                            0,
                                            format.id.orEmpty(),
                                            format.codecs.orEmpty(), format.drmInitData != null, emptyMap()
                                        )
                                    }
                                }

                                else -> { }
                            }
                        }
                    }
        }
    }

    private fun handleVideoFramesPerSecondChangedEvent(event: VideoFramesPerSecondChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoFramesPerSecondChanged(event.fps)
        }
    }

    private fun handleVideoSizeChangedEvent(event: VideoSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoSizeChanged(event.width, event.height, event.pixelWidthHeightRatio)
        }
    }

    private fun handleWarningEvent(event: WarningEvent) {
        // Only the two memory limiter warnings are forwarded. Every other warning is ignored and
        // not stored.
        when (val warning = event.exception) {
            is LowMemoryException -> {
                // Activation and release share one key, so a new listener is replayed only the
                // latest limiter state.
                notifyListeners(LowMemoryException::class.java.simpleName) {
                    onMemoryLimiterChanged(true, warning.available, warning.bufferInMs)
                }
            }

            is MemoryLimiterRestoreException -> {
                notifyListeners(LowMemoryException::class.java.simpleName) {
                    onMemoryLimiterChanged(false, warning.available, warning.bufferInMs)
                }
            }

            else -> { }
        }
    }

    /**
     * Listeners run in registration order, and the call is stored only after all of them return.
     * If one throws, the listeners after it are skipped and the previous stored call for this key
     * stays. The stored lambda keeps its captured event alive until a newer one with the same key
     * replaces it.
     */
    private fun notifyListeners(event: String, fn: VideoDebugEventListener.() -> Unit) {
        for (listener in videoDebugEventListeners) {
            fn(listener)
        }
        lastEvents[event] = fn
    }

    // Listener track type for the format: 0 for video, 1 for audio, null otherwise
    private fun toTrackType(format: Format): Int? {
        // A format with no sample MIME type gives null, so its selection is never reported.
        return format.sampleMimeType?.let {
            when {
                MimeTypes.isVideo(it) -> 0
                MimeTypes.isAudio(it) -> 1
                else -> null
            }
        }
    }
}
