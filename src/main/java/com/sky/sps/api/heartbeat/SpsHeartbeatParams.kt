/*
 * Holds the heartbeat target URL, its interval in milliseconds and how many misses are allowed.
 */
package com.sky.sps.api.heartbeat

internal data class SpsHeartbeatParams(val url: String, val frequencyMs: Int, val allowedMissed: Int)
