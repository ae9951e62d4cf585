package com.sky.core.player.sdk.platform.ovp.internal.client

/**
 * Non-DRM auth heartbeat configuration.
 *
 * @property frequencyMs Heartbeat interval in milliseconds, or null when not set.
 * @property allowMissed The number of missed heartbeats allowed, or null when not set.
 */
data class NonDrmAuthHeartbeatTestParams(
    val frequencyMs: Int?,
    val allowMissed: Int?
)
