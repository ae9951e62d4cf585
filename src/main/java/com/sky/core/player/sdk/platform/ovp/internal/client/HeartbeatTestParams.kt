/*
 * Bundles optional heartbeat test settings for the DRM-auth and non-DRM-auth flows; each may be
 * null.
 */
package com.sky.core.player.sdk.platform.ovp.internal.client

data class HeartbeatTestParams(
    val drmAuthHeartbeatTestParams: DrmAuthHeartbeatTestParams?,
    val nonDrmAuthHeartbeatTestParams: NonDrmAuthHeartbeatTestParams?
)
