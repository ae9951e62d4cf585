package com.sky.core.player.sdk.networkStats

import okhttp3.Call
import okhttp3.EventListener
import time.DefaultClock

/**
 * Every listener it creates shares one clock and one holder.
 */
internal class NetworkStatsEventListenerFactory(
    private val networkStatsHolder: () -> NetworkStats?,
    private val enableLogging: Boolean,
) {
    private val clock = DefaultClock()

    /**
     * The call is not used; each call gets a fresh listener because the listener keeps per-call
     * state.
     */
    fun create(call: Call): EventListener {
        return NetworkStatsEventListener(
            networkStatsHolder = networkStatsHolder,
            clock = clock,
            enableLogging = enableLogging,
        )
    }
}
