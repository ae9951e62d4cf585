package com.sky.core.player.sdk.trackselection

/**
 * The low-level form of a [VideoQualityCap] ([VideoQualityCap.toCapability]): the limit the
 * track selection applies.
 */
sealed class Capability {

    /** No variant above [maxBitrateBps] bits per second. */
    data class MaxBitrate(val maxBitrateBps: Int) : Capability()

    /** No variant above [heightPixels] lines, nor wider than [widthPixels] when given. */
    data class MaxResolution(val widthPixels: Int?, val heightPixels: Int) : Capability()

    /** The cap [capability], tied to the DRM [securityLevel] and, when given, the [minHdcpVersion]. */
    data class DrmCapability(
        val securityLevel: SecurityLevel,
        val minHdcpVersion: HdcpVersion?,
        val capability: Capability?,
    ) : Capability() {

        /** The DRM security level a device offers. */
        enum class SecurityLevel { Software, Hardware }

        /** The HDCP version of the display link. */
        enum class HdcpVersion { HDCP_V1, HDCP_V2, HDCP_V2_1, HDCP_V2_2, HDCP_V2_3 }
    }
}
