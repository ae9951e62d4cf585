/*
 * Estimates how much playback is buffered, for debug stats. Listener callbacks store the latest
 * buffer figures, the memory-limiter cap and the player state, and collect() turns them into a
 * BufferHealthData snapshot. While playing, rebuffering or loading, the wall-clock time since the
 * last report is subtracted from the last reported buffer, with zero as the floor.
 */
package com.sky.core.player.sdk.debug.stats

import com.sky.core.player.sdk.common.PlayerState
import logging.log

internal class BufferHealthDataCollector(
    private val samplingInterval: Long
) : DataCollector<BufferHealthData> {
    private var lastBufferInMs: Long = 0
    private var lastMinBufferInMs: Long = 0
    private var lastMaxBufferInMs: Long = 0
    /**
     * -1 means the memory limiter is inactive, matching what onMemoryLimiterChanged stores.
     */
    private var lastLimitedBufferInMs: Long = -1
    private var lastPlayerState: PlayerState = PlayerState.STOPPED
    internal var lastReportedTime: Long = 0

    override suspend fun collect(): BufferHealthData {
        val isBuffering = lastPlayerState == PlayerState.PLAYING ||
            lastPlayerState == PlayerState.REBUFFERING ||
            lastPlayerState == PlayerState.LOADING
        // Time since the last buffer report is only subtracted once it exceeds the sampling interval
        val timeElapsedInMs = (System.currentTimeMillis() - lastReportedTime).takeIf {
            // A zero lastReportedTime means no buffer report has arrived yet, so nothing is
            // subtracted.
            lastReportedTime > 0 && it > samplingInterval && isBuffering
        } ?: 0
        // Example: 5000 ms last reported and 7000 ms elapsed gives -2000, which is clamped to 0.
        val currentBufferInMs = (lastBufferInMs - timeElapsedInMs).coerceAtLeast(0)
        log(TAG) { "bufferedHealth $currentBufferInMs" }
        return BufferHealthData(
            bufferInMs = currentBufferInMs,
            minBufferInMs = lastMinBufferInMs,
            maxBufferInMs = lastMaxBufferInMs,
            limitedBufferInMs = lastLimitedBufferInMs
        )
    }

    override fun tag(): String = TAG

    override fun onBufferHealthChanged(bufferedDurationMs: Long, minBufferInMs: Long, maxBufferInMs: Long) {
        lastBufferInMs = bufferedDurationMs
        lastMinBufferInMs = minBufferInMs
        lastMaxBufferInMs = maxBufferInMs
        lastReportedTime = System.currentTimeMillis()
    }

    override fun onMemoryLimiterChanged(active: Boolean, availableMemory: Long, maxBufferMs: Long) {
        lastLimitedBufferInMs = if (active) maxBufferMs else -1
    }

    override fun onPlayerStateChanged(state: PlayerState) {
        lastPlayerState = state
    }

    private companion object {
        const val TAG: String = "buffer"
    }
}
