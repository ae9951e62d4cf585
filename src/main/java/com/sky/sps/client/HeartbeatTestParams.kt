package com.sky.sps.client

/**
 * Heartbeat events related config
 *
 * @property frequencyMs Interval between next heartbeat event
 */
data class HeartbeatTestParams(
    val frequencyMs: Int,
    val allowMissed: Int
)
