/*
 * Builds a new NetworkStatsEventListener for each OkHttp call, giving every listener the same
 * clock and the stats supplier function rather than a resolved NetworkStats value.
 */
package com.sky.core.player.sdk.networkStats

import okhttp3.Call
import okhttp3.EventListener
import time.DefaultClock

class NetworkStatsEventListenerFactory internal constructor(
    private val networkStatsHolder: () -> NetworkStats?,
    private val enableLogging: Boolean,
) : EventListener.Factory {
    private val clock = DefaultClock()

    override fun create(call: Call): EventListener {
        return NetworkStatsEventListener(
            networkStatsHolder = networkStatsHolder,
            clock = clock,
            enableLogging = enableLogging,
        )
    }
}
