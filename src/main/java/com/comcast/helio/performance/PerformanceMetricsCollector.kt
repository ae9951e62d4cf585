/*
 * Gathers playback performance figures into a private mutable record by registering listeners for
 * player events when it is constructed. Playback state changes drive most timings. IDLE sets the
 * load mark, the first BUFFERING records load time, the first READY records prepare time, and the
 * first READY with playWhenReady records start time. Each of these is milliseconds since the load
 * mark. Bandwidth, buffering, seek, dropped-frame and frame-rate events update their own fields.
 * Numeric fields start at -1 to mean not yet recorded, and each time-to value is written only
 * while it is still -1.
 */
package com.comcast.helio.performance

import com.comcast.helio.api.player.BasePlayer
import com.comcast.helio.subscription.BufferingEvent
import com.comcast.helio.subscription.DroppedFramesEvent
import com.comcast.helio.subscription.EstimatedBandwidthChangedEvent
import com.comcast.helio.subscription.EventSubscriptionManager
import com.comcast.helio.subscription.FrameRateEvent
import com.comcast.helio.subscription.PlayStartedEvent
import com.comcast.helio.subscription.PlayStateChangedEvent
import com.comcast.helio.subscription.PlaybackState
import com.comcast.helio.subscription.SeekEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import nb.a_2
import java.util.Date

internal class PerformanceMetricsCollector(
    eventSubscriptionManager: EventSubscriptionManager,
    player: a_2,
    playerComponentFactory: BasePlayer
) {

    private val metrics: MutablePerformanceMetricsData = MutablePerformanceMetricsData()
    /**
     * Set on IDLE before the first BUFFERING. If it is still null, every time-to value is recorded
     * as 0.
     */
    private var loadStartTime: Date? = null
    private var seekStartTime: Date? = null
    /**
     * Non-null while a stall opened by a BufferingEvent is still open.
     */
    private var stallStartTime: Date? = null
    /**
     * After the first BUFFERING this stays true, so later BUFFERING states count as rebuffers and
     * IDLE no longer moves the load mark.
     */
    private var bufferingStarted: Boolean = false
    private var firstReady: Boolean = false
    private var playbackStarted: Boolean = false

    private val firstByteListener: (EstimatedBandwidthChangedEvent) -> Unit = { event ->
        onMediaLoaded(event)
    }

    private val playbackStateListener: (PlayStateChangedEvent) -> Unit = { event ->
        onPlaybackStateChanged(event)
    }

    private val firstFrameListener: (PlayStartedEvent) -> Unit = { event ->
        onFirstFrame(event)
    }

    private fun onMediaLoaded(event: EstimatedBandwidthChangedEvent) {
        // Only the first bandwidth event sets time to first byte. Later events only refresh the
        // bandwidth estimate.
        if (metrics.timeToFirstByte == -1L) {
            metrics.timeToFirstByte = event.elapsedMs
        }

        event.bandwidthBps.let {
            if (it != metrics.estimatedBandwidth) {
                metrics.estimatedBandwidth = it
            }
        }
    }

    private fun onBufferingChanged(event: BufferingEvent) {
        // Events with playWhenReady false are ignored, so a stall is neither opened nor closed
        // while paused.
        if (event.playWhenReady) {
            if (event.isBuffering) {
                startBuffering()
            } else {
                endBuffering()
            }
        }
    }

    private fun onDroppedFrames(event: DroppedFramesEvent) {
        // -1 is turned into 0 before adding, so a first event reporting 5 dropped frames stores 5
        // rather than 4.
        if (metrics.droppedFrameCount == -1L) {
            metrics.droppedFrameCount = 0L
        }
        metrics.droppedFrameCount += event.droppedFrames
    }

    private fun onFrameRate(event: FrameRateEvent) {
        val format = event.mediaLoadData.c
        // With no format on the event, the rate is stored as 0.
        metrics.frameRate = format?.B ?: 0.0f
    }

    private fun onFirstFrame(event: PlayStartedEvent) {
        recordFirstFrame()
    }

    private fun onPlaybackStateChanged(event: PlayStateChangedEvent) {
        when (event.newPlaybackState) {
                PlaybackState.IDLE       -> {
                    // Until buffering has been seen, each IDLE moves the load mark to now.
                    if (!bufferingStarted) {
                        recordLoadStart()
                    }
                }
                PlaybackState.BUFFERING -> {
                    if (!bufferingStarted) {
                        bufferingStarted = true
                        recordLoadTime()
                    } else {
                        beginRebuffer()
                    }
                }
                PlaybackState.READY -> {
                    if (!firstReady) {
                        firstReady = true
                        recordPrepareTime()
                    }
                    // Cases: the first READY with playWhenReady records the start. A later READY
                    // with playWhenReady ends an open rebuffer. READY without playWhenReady after
                    // the start opens one.
                    if (!playbackStarted && event.playWhenReady) {
                        playbackStarted = true
                        recordPlaybackStart()
                    } else if (event.playWhenReady) {
                        endRebuffer()
                    } else if (playbackStarted) {
                        beginRebuffer()
                    }
                }
            PlaybackState.ENDED -> Unit
        }
    }

    private fun endBuffering() {
        if (metrics.totalBufferingTime == -1L) {
            metrics.totalBufferingTime = 0L
        }
        // Adds the open stall's length in ms. For example, a stall opened 1200 ms earlier adds
        // 1200. With no open stall it adds 0 but still turns -1 into 0.
        metrics.totalBufferingTime += stallStartTime?.millisSince() ?: 0
        stallStartTime = null
    }

    private fun startBuffering() {
        // A stall already open is not counted again, so repeated buffering events give one
        // increment.
        if (stallStartTime == null) {
            if (metrics.emptyBufferCount == -1L) {
                metrics.emptyBufferCount = 0L
            }
            metrics.emptyBufferCount ++
            stallStartTime = Date()
        }
    }

    private fun recordLoadStart() {
        loadStartTime = Date()
    }

    private fun recordLoadTime() {
        if (metrics.timeToLoad == -1L) {
            // For example, IDLE at time t followed by BUFFERING 350 ms later gives timeToLoad 350.
            metrics.timeToLoad = loadStartTime?.millisSince() ?: 0
        }
    }

    private fun beginRebuffer() {
        metrics.startBuffering()
    }

    private fun endRebuffer() {
        metrics.stopBuffering()
    }

    private fun recordPlaybackStart() {
        if (metrics.timeToStart == -1L) {
            metrics.timeToStart = loadStartTime?.millisSince() ?: 0
        }
        // The playbackStarted flag makes this run once, so the start Date is not overwritten.
        metrics.playbackStartTime = Date()
    }

    private fun recordFirstFrame() {
        if (metrics.timeToFirstFrame == -1L) {
            metrics.timeToFirstFrame = loadStartTime?.millisSince() ?: 0
        }

    }
    private fun recordPrepareTime() {
        if (metrics.timeToPrepare == -1L) {
            metrics.timeToPrepare = loadStartTime?.millisSince() ?: 0
        }
    }

    private val bufferingListener: (BufferingEvent) -> Unit = { event ->
        onBufferingChanged(event)
    }

    private fun onSeekStateChanged(event: SeekEvent) {
        // The else branch covers every non-STARTED state and also a STARTED that arrives while a
        // seek is already open. Either way it stores the open seek's elapsed ms, or 0 when none is
        // open.
        if (event.state == SeekEvent.SeekState.STARTED && seekStartTime == null) {
            seekStartTime = Date()
        } else {
            metrics.lastSeekTime = seekStartTime?.millisSince() ?: 0
            seekStartTime = null
        }
    }

    private val seekStateListener: (SeekEvent) -> Unit = { event ->
        onSeekStateChanged(event)
    }

    private val frameRateListener: (FrameRateEvent) -> Unit = { event ->
        onFrameRate(event)
    }

    private val droppedFramesListener: (DroppedFramesEvent) -> Unit = { event ->
        onDroppedFrames(event)
    }

    init {
        // Initialize with constructor parameters
        metrics.player = player
        metrics.playerComponentFactory = playerComponentFactory

        // Kotlin runs property initialisers and init blocks in declaration order. The listener
        // fields used here are declared above this block, so moving it higher would register null
        // listeners.
        eventSubscriptionManager.subscribeOnce(EstimatedBandwidthChangedEvent::class.java, firstByteListener)
        eventSubscriptionManager.subscribeOnce(PlayStateChangedEvent::class.java, playbackStateListener)
        eventSubscriptionManager.subscribeOnce(PlayStartedEvent::class.java, firstFrameListener)
        eventSubscriptionManager.subscribeOnce(FrameRateEvent::class.java, frameRateListener)
        eventSubscriptionManager.subscribeOnce(DroppedFramesEvent::class.java, droppedFramesListener)
        eventSubscriptionManager.subscribeOnce(BufferingEvent::class.java,bufferingListener)
        eventSubscriptionManager.subscribeOnce(SeekEvent::class.java,seekStateListener)
    }

    @Instrumented
    private data class MutablePerformanceMetricsData(
        var timeToFirstByte: Long = -1,
        var timeToLoad: Long = -1,
        var timeToStart: Long = -1,
        var timeToFirstFrame: Long = -1,
        var timeToPrepare: Long = -1,
        var frameRate: Float = 0.0F,
        var droppedFrameCount: Long = -1,
        var estimatedBandwidth: Long = -1,
        var emptyBufferCount: Long = -1,
        var totalBufferingTime: Long = -1,
        var lastSeekTime: Long = -1,
    ) {

        /**
         * Both lateinit fields are assigned in the collector's init before any event is handled.
         */
        lateinit var player: a_2
        lateinit var playerComponentFactory: BasePlayer
        var playbackStartTime: Date? = null


        /**
         * This rebuffer timer is separate from stallStartTime. It is opened and closed by READY
         * and BUFFERING transitions, not by BufferingEvent.
         */
        private var bufferStartTime: Date? = null
        private var accumulatedBufferTime: Long = 0

        fun startBuffering() {
            // A repeated begin keeps the first start time, so one rebuffer is timed from its
            // earliest mark.
            if (bufferStartTime == null) {
                bufferStartTime = Date()
            }
        }

        fun stopBuffering() {
            bufferStartTime?.let { startTime ->
                accumulatedBufferTime += startTime.secondsSince()
                bufferStartTime = null
            }
        }
    }
}
