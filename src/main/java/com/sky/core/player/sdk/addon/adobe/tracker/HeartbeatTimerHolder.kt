package com.sky.core.player.sdk.addon.adobe.tracker

import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlin.time.Duration

/**
 * Runs one repeating heartbeat tick while playback is running. With no interval (linear streams)
 * or an interval that is not positive, no timer is run and start does nothing.
 */
class HeartbeatTimerHolder(
    private val tickInterval: Duration?,
) {
    private var timer: Timer? = null

    val isRunning: Boolean get() = timer != null

    /**
     * Starts ticking every tickInterval; a timer that is already running is replaced.
     */
    fun start(onTick: () -> Unit) {
        stop()
        val period = tickInterval?.inWholeMilliseconds ?: return
        if (period <= 0L) return
        timer = fixedRateTimer(name = "AdobeHeartbeat", daemon = true, initialDelay = period, period = period) {
            onTick()
        }
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }
}
