/*
 * Reads the DRM security level and HDCP levels from a MediaDrm instance, choosing the API through
 * SdkChecker. From Android P, HDCP comes from MediaDrm's integer level calls mapped through a
 * table; below P it comes from string properties matched against known levels. Read failures are
 * logged and turned into fallback values rather than thrown.
 */
package com.sky.core.player.sdk.util

import android.media.MediaDrm
import android.os.Build
import logging.Logger
import logging.resolveLogTag

/**
 * A class that gives some access to [MediaDrm] object in order to get some properties
 * at hardware level and make "hardware capability" checks.
 */
class MediaDrmCapabilities(private val mediaDrm: MediaDrm, private val sdkChecker: SdkChecker) {
    companion object {

        const val WIDEVINE_L1 = "L1"
        const val EMPTY_MEDIA_DRM_PROP = ""
    }

    private val log = resolveLogTag()

    /**
     * Candidates for the pre-P string property, each matched by its level string.
     */
    private val hdcpListApi27OrLess = listOf(
        HdcpLevel.HDCP_V1,
        HdcpLevel.HDCP_V2,
        HdcpLevel.HDCP_V2_1,
        HdcpLevel.HDCP_V2_2
    )

    // Keys are the integer HDCP level codes reported by MediaDrm
    private val hdcpMapApi28 = mapOf(
        0 to HdcpLevel.HDCP_LEVEL_UNKNOWN,
        1 to HdcpLevel.HDCP_NONE,
        2 to HdcpLevel.HDCP_V1,
        3 to HdcpLevel.HDCP_V2,
        4 to HdcpLevel.HDCP_V2_1,
        5 to HdcpLevel.HDCP_V2_2,
        Int.MAX_VALUE to HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
    )

    private val hdcpMapApi29: Map<Int, HdcpLevel> = createApi29Map()

    /**
     * Copies the API 28 table and adds code 6 as HDCP_V2_3, so code 6 resolves only on Q and
     * above.
     */
    private fun createApi29Map(): Map<Int, HdcpLevel> {
        return buildMap {
            putAll(hdcpMapApi28)
            this[6] = HdcpLevel.HDCP_V2_3
        }
    }

    /**
     * Any exception from MediaDrm is logged and EMPTY_MEDIA_DRM_PROP is returned, so callers
     * always get a String.
     */
    private fun getPropertyFromMediaDrm(property: String): String {
        return try {
            mediaDrm.getPropertyString(property)
        } catch (e: Exception) {
            Logger.e(
                log,
                null,
                "Fail trying to get property $property from MediaDrm"
            )
            EMPTY_MEDIA_DRM_PROP
        }
    }

    /**
     * "Disconnected" means no digital output; a string matching none of the four listed levels
     * yields HDCP_LEVEL_UNKNOWN.
     */
    private fun obtainHdcpApi27AndLess(result: String): HdcpLevel {
        if (result == "Disconnected") return HdcpLevel.HDCP_NO_DIGITAL_OUTPUT
        return hdcpListApi27OrLess.find { it.level == result } ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
    }

    /**
     * A throwing call and an unmapped code both give HDCP_LEVEL_UNKNOWN. Example: code 6 on API 28
     * misses hdcpMapApi28 and returns UNKNOWN, while on API 29 it returns HDCP_V2_3.
     */
    private fun obtainHdcpCode(api: () -> Int): HdcpLevel {
        try {
            val result = api()
            return if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.Q)) {
                hdcpMapApi29[result] ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
            } else {
                hdcpMapApi28[result] ?: HdcpLevel.HDCP_LEVEL_UNKNOWN
            }
        } catch (e: Exception) {
            Logger.e(
                log,
                null,
                "Fail trying to get property from MediaDrm returning HDCP_LEVEL_UNKNOWN"
            )
            return HdcpLevel.HDCP_LEVEL_UNKNOWN
        }
    }
    fun getHardwareDrmSecurityLevel(): String = getPropertyFromMediaDrm("securityLevel")

    /**
     * Connected level comes from the integer API from P onward, otherwise from the hdcpLevel
     * string property.
     */
    fun getHardwareHDCPLevel(): HdcpLevel {
        if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.P)) {
            return obtainHdcpCode {
                mediaDrm.getConnectedHdcpLevel()
            }
        }
        val result = getPropertyFromMediaDrm("hdcpLevel")
        return obtainHdcpApi27AndLess(result)
    }

    fun getHardwareMaxHDCPLevel(): HdcpLevel {
        if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.P)) {
            return obtainHdcpCode {
                mediaDrm.getMaxHdcpLevel()
            }        }
        val result = getPropertyFromMediaDrm("maxHdcpLevel")
        return obtainHdcpApi27AndLess(result)
    }
}
