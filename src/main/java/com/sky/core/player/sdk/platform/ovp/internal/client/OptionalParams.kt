/*
 * Extra client settings; only capabilities and cooldown lack defaults, with retries defaulting to
 * zero, signatures required and live HD off.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

data class OptionalParams(
    val ovpDevicePlaybackCapabilities: List<OvpDevicePlaybackCapabilities>,
    val networkCooldownPeriodMs: Long,
    val numberOfNetworkRequestRetries: Int = 0,
    val readTimeoutMillis: Long? = null,
    val heartbeatTestParams: HeartbeatTestParams? = null,
    val isSignatureRequired: Boolean = true,
    val isHdEnabledForLiveContent: Boolean = false,
)
