/*
 * Periodically reports a playback position for a playout to a tick callback. For full event
 * replay, linear and single live event playouts, start launches a coroutine that ticks every
 * updatePlaybackPositionIntervalMs until stop cancels it. Any other type gets one tick of 0 and no
 * coroutine. The setters write the offsets, and the ticker reads them fresh on every tick.
 */
package com.sky.core.player.sdk.addon.watermark.internal

import com.sky.core.player.sdk.common.ovp.PlaybackType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.playout.PlayoutResponse

internal class PlaybackPositionTickerImpl(
    private val updatePlaybackPositionIntervalMs: Long,
    private val coroutineScope: CoroutineScope,
    private val log: Logger2
) : PlaybackPositionTicker {

    companion object {
        private fun PlayoutResponse.shouldUpdatePlaybackPosition(): Boolean {
            return listOf(
                PlaybackType.FullEventReplay,
                PlaybackType.Linear,
                PlaybackType.SingleLiveEvent
            ).contains(playbackType)
        }
    }

    /**
     * Volatile so the ticker coroutine sees offsets written from other threads without locking.
     */
    @Volatile
    private var replayOffsetMs: Long = 0L

    @Volatile
    private var liveOffsetMs: Long = 0L

    private var tickerJob: Job? = null

    override fun start(playoutResponse: PlayoutResponse, tick: (Long) -> Unit) {
        if (!playoutResponse.shouldUpdatePlaybackPosition()) {
            log.log("Setting ${playoutResponse.playbackType} playback position: 0")
            // Types that do not update still receive exactly one position, 0, synchronously within
            // start.
            tick(0L)
            return
        }

        tickerJob = coroutineScope.launch {
            while (isActive) {
                val playbackPositionInMillis =
                    when (playoutResponse.playbackType) {
                        PlaybackType.FullEventReplay -> getReplayOffsetMs()
                        // Live positions are reported as negatives: a live offset of 30000 ms
                        // yields a tick of -30000.
                        PlaybackType.Linear, PlaybackType.SingleLiveEvent -> -getLiveOffsetMs()
                        else -> 0L
                    }
                log.log("Setting ${playoutResponse.playbackType} playback position: $playbackPositionInMillis")
                tick(playbackPositionInMillis)
                // The first tick is immediate; with a 1000 ms interval, ticks land at roughly 0,
                // 1000 and 2000 ms, each using the offsets current at that moment.
                delay(updatePlaybackPositionIntervalMs)
            }
        }
    }

    override fun setReplayOffsetMs(offsetMs: Long) {
        this.replayOffsetMs = offsetMs
    }

    override fun setLiveOffsetMs(offsetMs: Long) {
        this.liveOffsetMs = offsetMs
    }

    fun getLiveOffsetMs(): Long = liveOffsetMs

    fun getReplayOffsetMs(): Long = replayOffsetMs

    override fun stop() {
        tickerJob?.cancel()
        tickerJob = null
    }
}
