package com.comcast.helio.subscription

/** The DRM provider, its security level and the current and maximum HDCP levels, for debug views. */
data class DrmInfoEvent(
    val provider: String,
    val securityLevel: String,
    val hdcpLevel: String,
    val maxHdcpLevel: String
) : Event()
