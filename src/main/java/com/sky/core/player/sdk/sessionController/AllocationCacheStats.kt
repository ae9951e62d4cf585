/*
 * Mutable holder of byte, count and mbps totals, each starting at zero.
 */
package com.sky.core.player.sdk.sessionController

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AllocationCacheStats(
    var bytes: Long = 0,
    var count: Long = 0,
    var mbps: Long = 0
)
