package com.sky.core.player.sdk.platform.ovp

import kotlin.time.Duration
import ovp.playback.AssetAudio

/**
 * Provider-specific configuration overrides for OVP.
 *
 * @property validateSignature Whether to validate OVP response signatures (default: true)
 * @property transport Transport type override (default: null)
 * @property heartbeatFrequencyMs Heartbeat interval in milliseconds (default: null)
 * @property heartbeatAllowMissed Number of missed heartbeats allowed (default: null)
 * @property firstHeartbeatDelay Delay before the first heartbeat (default: null)
 * @property inactiveStreamingTicketExpiration Time before the streaming ticket expires when inactive (default: null)
 * @property networkCooldownPeriodMs Network cooldown period in milliseconds (default: 30000)
 * @property countryCode Optional country code for OVP client address / geo context.
 * @property postalCode Optional postal code for OVP client address / geo context.
 * @property ovpReadTimeoutMs Optional OVP read timeout in milliseconds.
 */
public data class OvpConfigOverrides(
    val validateSignature: Boolean = true,
    val transport: AssetAudio? = null,
    val heartbeatFrequencyMs: Int? = null,
    val heartbeatAllowMissed: Int? = null,
    val firstHeartbeatDelay: Duration? = null,
    val inactiveStreamingTicketExpiration: Duration? = null,
    val networkCooldownPeriodMs: Long = 30_000L,
    val countryCode: String? = null,
    val postalCode: String? = null,
    val ovpReadTimeoutMs: Long? = null,
)
