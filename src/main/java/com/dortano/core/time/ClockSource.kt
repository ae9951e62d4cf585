package com.dortano.core.time

import kotlin.time.Duration

/**
 * A source of time. Prefer this instead of accessing SystemClock directly.
 */
interface ClockSource {
    /**
     * Returns the time since boot, including time spent in sleep. Prefer this for scheduling durations such as timeouts, delays, and heartbeats.
     * For wall-clock or calendar time, use [java.time.Clock]'s methods (e.g. Clock.instant, Clock.currentTimeMillis)
     * and prefer an injected [java.time.Clock] over Clock.systemUTC(). Wall-clock time can change due to user or network adjustments.
     */
    fun elapsedRealtime(): Duration

    /**
     * Returns the time since boot, not counting time spent in deep sleep.
     */
    fun uptime(): Duration
}
