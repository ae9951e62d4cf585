package com.sky.core.player.sdk.util

import android.content.Context
import android.os.Build
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import com.sky.core.player.sdk.common.HdrFormat
import com.sky.core.player.sdk.common.isFireTV

/**
 * An abstract base class for providing common hardware capability checks.
 *
 * This class encapsulates logic for querying the underlying Android hardware and OS to determine
 * things like supported HDR formats, HDMI forcing modes, and system properties. It is designed to
 * be inherited by a more specialized capability provider.
 *
 * @param context The application context, used to access system services.
 * @property displayManager Provides the display to query.
 * @property systemPropertiesProvider A provider for accessing Android system properties.
 * @property sdkChecker Utility to check if the current SDK version is above or equals a given level.
 */
internal abstract class BaseHardwareCapabilities(
    private val context: Context,
    private val displayManager: DisplayManagerCompat,
    private val systemPropertiesProvider: SystemPropertiesProvider,
    private val sdkChecker: SdkChecker,
) : HardwareCapabilities {
    /**
     * Returns the default display, or null if it is not available.
     */
    private fun getDisplay(): Display? = displayManager.getDisplay(Display.DEFAULT_DISPLAY)

    /**
     * Determines if HDMI HDR is intentionally forced to be disabled (SDR only) on Fire TV.
     *
     * This checks the persistent system property `persist.sys.hdmi.hdr.enable`. A value of `"forcedsdr"`
     * indicates that the system is configured to always output SDR, overriding the display's claimed
     * capabilities.
     *
     * @return `true` if HDMI HDR is forced to SDR, `false` otherwise.
     */
    private fun isHdmiHdrForcedSdr(): Boolean =
        context.isFireTV &&
            systemPropertiesProvider.get(SYS_PROP_HDMI_HDR) == SYS_PROP_HDMI_HDR_FORCED_SDR

    /**
     * Returns a sorted list of supported color spaces.
     *
     * This is the primary method for determining HDR playback capability. It queries the display for
     * its supported HDR types, respecting the `isHdmiHdrForcedSdr` override to fall back to SDR
     * if necessary. It handles differences between API levels.
     *
     * @return A [List] of distinct [HdrFormat]s ordered by their priority.
     */
    override fun getHardwareSupportedColorSpaces(): List<HdrFormat> {
        // SDR is always included and, having no duplicates added before it, stays in the result in
        // every path.
        val supportedColorSpaces = mutableListOf<HdrFormat>(HdrFormat.SDR)

        // Below API N, or when Fire TV forces SDR, the display is not queried and the result is
        // just [SDR].
        if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.N) && !isHdmiHdrForcedSdr()) {
            val display = getDisplay()
            // With no default display the result is still [SDR], passed through the same dedupe
            // and sort.
            if (display != null) {
                val supportedHdrTypes = getSupportedHdrTypes2(display)
                supportedColorSpaces.addAll(
                    supportedHdrTypes.flatMap { hdrType ->
                        when (hdrType) {
                            // One Dolby Vision type expands to two formats, so both profiles are
                            // offered when the display reports it.
                            Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> listOf(
                                HdrFormat.DOLBY_VISION_8_1,
                                HdrFormat.DOLBY_VISION,
                            )
                            Display.HdrCapabilities.HDR_TYPE_HDR10 -> listOf(HdrFormat.HDR_10)
                            Display.HdrCapabilities.HDR_TYPE_HLG -> listOf(HdrFormat.HLG)
                            // HDR10+ maps to HDR_10; a display reporting both HDR10 and HDR10+
                            // gives HDR_10 twice, removed by distinct below.
                            Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> listOf(HdrFormat.HDR_10)
                            else -> listOf(HdrFormat.SDR)
                        }
                    },
                )
            }
            // Unknown HDR types map to SDR, so distinct is needed to keep each format once before
            // ordering by priority.
            return supportedColorSpaces.distinct().sortedBy { it.priority }
        }
        return supportedColorSpaces
    }

    /**
     * Abstracts retrieving supported HDR types, handling API level differences.
     *
     * - For API 34+ (UDC), it uses the more modern `display.mode.supportedHdrTypes`.
     * - For older APIs, it falls back to the legacy `display.hdrCapabilities.supportedHdrTypes`.
     *
     * @param display The Display to query.
     * @return An array of integer constants representing the supported HDR types.
     */
    private fun getSupportedHdrTypes2(display: Display): IntArray =
        if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)) {
            // From API 34 the types come from the current display mode rather than the display as
            // a whole.
            display.mode.supportedHdrTypes
        } else {
            @Suppress("DEPRECATION")
            display.hdrCapabilities.supportedHdrTypes
        }

    companion object {
        private const val SYS_PROP_HDMI_HDR = "persist.sys.hdmi.hdr.enable"
        private const val SYS_PROP_HDMI_HDR_FORCED_SDR = "forcedsdr"
    }
}
