package com.sky.core.player.sdk.debug

import W.F_2
import W.m_2

import warnings.MemoryLimiterActivatedWarning
import warnings.MemoryLimiterReleasedWarning

import com.comcast.helio.api.HelioVideoEngineBuilder
import com.sky.core.player.sdk.common.PlayerState

import events.AssetMetadataUpdate
import events.DroppedFramesChangedEvent
import events.SurfaceSizeChangedEvent
import events.VideoSizeChangedEvent
import events.WarningEvent

internal class VideoDebugEventProviderImpl(
    videoEngineBuilder: HelioVideoEngineBuilder
) : VideoDebugEventProvider {

    /**
     * Listeners are called in registration order; a listener added twice is called twice per
     * event.
     */
    private val videoDebugEventListeners = mutableListOf<VideoDebugEventListener>()

    // Latest notification per event key, replayed to listeners when they register
    private val lastEvents = mutableMapOf<String, VideoDebugEventListener.() -> Unit>()

    init {
        // Handlers are attached to the builder at construction, so events only arrive from engines
        // built after this instance exists.
        videoEngineBuilder.a(AssetMetadataUpdate::class.java) { handleBitrateChangedEvent(it) }
        videoEngineBuilder.a(events.BandwidthChangedEvent::class.java) { handleBandwidthChangedEvent(it) }
        videoEngineBuilder.a(events.DrmInfoChangedEvent::class.java) { handleDrmInfoChangedEvent(it) }
        videoEngineBuilder.a(DroppedFramesChangedEvent::class.java) { handleDroppedFramesEvent(it) }
        videoEngineBuilder.a(events.DurationChangedEvent::class.java) { handleDurationChangedEvent(it) }
        videoEngineBuilder.a(events.FramesPerSecondChangedEvent::class.java) { handleVideoFramesPerSecondChangedEvent(it) }
        videoEngineBuilder.a(events.AllocationChangedEvent::class.java) { handleAllocationEvent(it) }
        videoEngineBuilder.a(events.PlayStateChangedEvent::class.java) { handlePlayStateChangedEvent(it) }
        videoEngineBuilder.a(SurfaceSizeChangedEvent::class.java) { handleSurfaceSizeChangedEvent(it) }
        videoEngineBuilder.a(events.TracksChangedEvent::class.java) { handleTracksChangedEvent(it) }
        videoEngineBuilder.a(VideoSizeChangedEvent::class.java) { handleVideoSizeChangedEvent(it) }
        videoEngineBuilder.a(WarningEvent::class.java) { handleWarningEvent(it) }
        videoEngineBuilder.a(events.PlaybackSpeedChangedEvent::class.java) { handlePlaybackSpeedChangedEvent(it) }
        videoEngineBuilder.a(events.BufferHealthChangedEvent::class.java) { handleBufferHealthChangedEvent(it) }
    }

    override fun onMaxVideoBitrateCapChanged(availableBitrateBps: Int?, bitrateBps: Int?) {
        // Cap changes come from the SDK rather than the engine, but go through the same store so
        // new listeners see the current caps.
        notifyListeners("MaxVideoBitrateCapChange") { onMaxVideoBitrateCapChanged(availableBitrateBps, bitrateBps) }
    }

    override fun onMaxVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        notifyListeners("MaxVideoResolutionCapChange") { onMaxVideoResolutionCapChanged(widthPx, heightPx) }
    }

    override fun onMinVideoBitrateCapChanged(bitrateBps: Int) {
        notifyListeners("MinVideoBitrateCapChange") { onMinVideoBitrateCapChanged(bitrateBps) }
    }

    override fun onMinVideoResolutionCapChanged(widthPx: Int?, heightPx: Int) {
        notifyListeners("MinVideoResolutionCapChange") { onMinVideoResolutionCapChanged(widthPx, heightPx) }
    }

    override fun registerVideoDebugEventListener(listener: VideoDebugEventListener) {
        videoDebugEventListeners.add(listener)
        // Replay runs in map insertion order, one block per key, so a new listener sees the latest
        // value of each event kind without waiting for the engine to emit again.
        for (lastEvent in this.lastEvents.values) lastEvent.invoke(listener)
    }

    override fun unregisterVideoDebugEventListener(listener: VideoDebugEventListener) {
        // Removing a listener does not clear stored events; registering it again replays them all.
        videoDebugEventListeners.remove(listener)
    }

    private fun handleAllocationEvent(event: events.AllocationChangedEvent) {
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

    private fun handleBandwidthChangedEvent(event: events.BandwidthChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onEstimatedBandwidthChanged(event.bitrateEstimate)
        }
    }

    private fun handleBitrateChangedEvent(event: AssetMetadataUpdate) {
        // Listener bitrate types: 0 for video (engine type 2), 1 for audio (engine type 1)
        val bitrateType = when (event.trackType) {
            // The engine's track type numbers are swapped into the listener's numbering: example,
            // engine type 2 becomes 0 (video).
            2 -> 0
            1 -> 1
            else -> null
        }
        // Other track types send no bitrate notification and store nothing.
        bitrateType?.let {
            // The key includes the listener type so the latest video bitrate and the latest audio
            // bitrate are both kept for replay instead of one overwriting the other.
            notifyListeners(AssetMetadataUpdate::class.java.simpleName+"-"+it) {
                onTrackBitrateChanged(event.bitrate, it)
            }
        }
    }

    private fun handleBufferHealthChangedEvent(event: events.BufferHealthChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onBufferHealthChanged(event.bufferHealth, event.minBufferHealth, event.maxBufferHealth)
        }
    }

    private fun handleDrmInfoChangedEvent(event: events.DrmInfoChangedEvent) {
        TODO()
    }

    private fun handleDroppedFramesEvent(event: DroppedFramesChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoFramesDroppedChanged(event.droppedFrames)
        }
    }

    private fun handleDurationChangedEvent(event: events.DurationChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoDurationChanged(event.duration)
        }
    }

    private fun handlePlayStateChangedEvent(event: events.PlayStateChangedEvent) {
        val playerState = when (event.playState) {
            events.PlayState.Playing -> {
                // The engine reports paused playback as Playing with playWhenReady false, so that
                // flag decides between PLAYING and PAUSED.
                if (event.playWhenReady) PlayerState.PLAYING
                else PlayerState.PAUSED
            }

            events.PlayState.Buffering -> PlayerState.REBUFFERING
            events.PlayState.Ended -> PlayerState.FINISHED
            events.PlayState.Idle -> PlayerState.STOPPED
        }

        // Every state shares one key, so replay gives a new listener only the current player
        // state.
        notifyListeners(events.PlayStateChangedEvent::class.java.simpleName) {
            onPlayerStateChanged(playerState)
        }
    }

    private fun handlePlaybackSpeedChangedEvent(event: events.PlaybackSpeedChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onPlaybackSpeedChanged(event.speed)
        }
    }

    private fun handleSurfaceSizeChangedEvent(event: SurfaceSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onSurfaceSizeChanged(event.width, event.height)
        }
    }

    private fun handleTracksChangedEvent(event: events.TracksChangedEvent) {
        for (f in event.tracks.groups) {
            (0 until f.a)
                    .forEach { index ->
                        if (f.e[index]) {
                            val format = f.a(index)
                            // Formats that map to neither 0 nor 1, including a null result, send
                            // no notification.
                            when (toTrackType(format)) {
                                1 -> {
                                    // The key includes the format, so every selected track seen
                                    // keeps its own entry for replay; entries are never removed,
                                    // so tracks selected earlier are replayed too.
                                    notifyListeners(events.TracksChangedEvent::class.java.simpleName+"-"+format) {
                                        onTrackSelectionChanged(
                                            1,
                                            format.a.orEmpty(),
                                            format.l.orEmpty(),
                                            format.t != null,
                                            mapOf("audio_channels" to format.E)
                                        )
                                    }
                                }

                                0 -> {

                                    notifyListeners(events.TracksChangedEvent::class.java.simpleName+"-"+format) {
                                        onTrackSelectionChanged(
                                            0,
                                            format.a.orEmpty(),
                                            format.l.orEmpty(), format.t != null, emptyMap()
                                        )
                                    }
                                }

                                else -> { }
                            }
                        }
                    }
        }
    }

    private fun handleVideoFramesPerSecondChangedEvent(event: events.FramesPerSecondChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoFramesPerSecondChanged(event.framesPerSecond)
        }
    }

    private fun handleVideoSizeChangedEvent(event: VideoSizeChangedEvent) {
        notifyListeners(event.javaClass.simpleName) {
            onVideoSizeChanged(event.width, event.height, event.pixelWidthHeightRatio)
        }
    }

    private fun handleWarningEvent(event: WarningEvent) {
        // Warnings of any other type are ignored and are not stored for replay.
        when (val warning = event.warning) {
            is MemoryLimiterActivatedWarning -> {
                // Activation and release use separate keys, so after both have fired a new
                // listener is replayed both, in the order they were first stored.
                notifyListeners(MemoryLimiterActivatedWarning::class.java.simpleName) {
                    onMemoryLimiterChanged(
                        memoryLimitWasActivated = true,
                        memoryLimitInBytes = warning.memoryLimitInBytes,
                        memoryInUseInBytes = warning.memoryInUseInBytes
                    )
                }
            }

            is MemoryLimiterReleasedWarning -> {
                notifyListeners(MemoryLimiterReleasedWarning::class.java.simpleName) {
                    onMemoryLimiterChanged(
                        memoryLimitWasActivated = false,
                        memoryLimitInBytes = warning.memoryLimitInBytes,
                        memoryInUseInBytes = warning.memoryInUseInBytes
                    )
                }
            }

            else -> { }
        }
    }

    private fun notifyListeners(event: String, fn: VideoDebugEventListener.() -> Unit) {
        for (listener in videoDebugEventListeners) {
            fn(listener)
        }
        // The block is stored after the live listeners run, so each key keeps only its latest
        // notification and a later registration replays that one state rather than the full
        // history.
        lastEvents[event] = fn
    }

    // Listener track type for the format: 0 for video, 1 for audio, null otherwise
    private fun toTrackType(format: m_2): Int? {
        // A format whose value here is null maps to null and is not reported.
        return format.o?.let {
            when {
                // The video check comes first, so a value matching both checks is treated as
                // video.
                F_2.n(it) -> 0
                F_2.k(it) -> 1
                else -> null
            }
        }
    }
}
