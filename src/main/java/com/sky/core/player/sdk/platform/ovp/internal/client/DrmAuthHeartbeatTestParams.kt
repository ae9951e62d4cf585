package com.sky.core.player.sdk.platform.ovp.internal.client

import kotlin.time.Duration

/**
 * Developer-facing streaming ticket heartbeat configuration.
 *
 * Combines frequency override with optional timing hints for development testing.
 *
 * @param frequencyMs Heartbeat interval in milliseconds, or null when not set.
 * @param firstHeartbeatDelay Optional custom delay before sending the first heartbeat.
 * @param inactiveStreamingTicketExpiration Optional duration for how long a streaming ticket remains valid when inactive.
 */
data class DrmAuthHeartbeatTestParams(
    val frequencyMs: Int?,
    val firstHeartbeatDelay: Duration?,
    val inactiveStreamingTicketExpiration: Duration?,
)
