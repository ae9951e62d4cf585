package com.sky.core.player.sdk.platform.ovp.internal.api.heartbeat.timer

/**
 * A [HeartbeatTimer] variant for response-header-based scheduling.
 *
 * [onResponseHeaders] is passed the raw response headers.
 */
interface ResponseHeaderHeartbeatTimer : HeartbeatTimer {
    /**
     * Called with each response's raw headers so the timer can schedule the next heartbeat from
     * them.
     */
    fun onResponseHeaders(responseHeaders: Map<String, String>)
}
