/*
 * Holds nullable overrides for DRM security level and max HDCP level, shared through one companion
 * instance.
 */
package com.sky.core.player.sdk.util

internal class TestOverrides {
    internal enum class SecurityLevel(val hwValue: String) {
        L1(MediaDrmCapabilities.WIDEVINE_L1),
        L2("L2"),
        L3("L3")
    }

    var drmSecurityLevel: SecurityLevel? = null
    var maxHdcpLevel: HdcpLevel? = null

    companion object {
        val instance = TestOverrides()
    }
}
