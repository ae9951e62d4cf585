package com.sky.core.player.sdk.time

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Implementations supply the time source, so elapsed-time calculations depend on which clock is
 * injected.
 */
@Instrumented
interface Clock {
    /**
     * Returns the current time used internally by the clock
     */
    fun getCurrentTime(): Long
    fun currentTime(): Long = getCurrentTime()

    /**
     * Returns the elapsed time measured by the clock
     */
    fun getElapsedTime(): Long
}
