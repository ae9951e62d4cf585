/*
 * Builds the list of color spaces the device can output. SDR is always included. On Android N or
 * later, the default display's reported HDR types are mapped in and added, unless hasFireTvFeature
 * is true and HDMI HDR is forced off by a system property. The list is rebuilt on every read of
 * the property, with duplicates removed and entries sorted by priority.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.common.DeviceTypeDetector2
import android.content.Context
import android.os.Build
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.SupportedColorSpace.DOLBY_VISION
import com.sky.core.player.sdk.common.SupportedColorSpace.HDR_10
import com.sky.core.player.sdk.common.SupportedColorSpace.SDR

internal abstract class AbstractHardwareCapabilities(
    protected val context: Context,
    protected val displayManager: DisplayManagerCompat,
    protected val systemPropertiesProvider: SystemPropertiesProvider,
    private val sdkChecker: SdkChecker
): HardwareCapabilities {

    override val hardwareSupportedColorSpaces: List<SupportedColorSpace>
        get() = mutableListOf<SupportedColorSpace>(
            SDR
        ).run {
            // Display.getHdrCapabilities needs API 24, which is why the SDK check comes first.
            // Below that level, or when HDR is disabled, the result is just SDR.
            if (sdkChecker.isAboveOrEquals(Build.VERSION_CODES.N) && !isHdmiHdrDisabled()) {
                getDisplay()?.let { display ->
                    display.hdrCapabilities.supportedHdrTypes.map { hdr ->
                        when (hdr) {
                            Display.HdrCapabilities.HDR_TYPE_DOLBY_VISION -> DOLBY_VISION
                            Display.HdrCapabilities.HDR_TYPE_HDR10 -> HDR_10
                            // HDR10+ is reported as HDR_10. Unknown types fall back to SDR, and
                            // distinct() later merges them with the initial SDR entry.
                            Display.HdrCapabilities.HDR_TYPE_HDR10_PLUS -> HDR_10
                            else -> SDR
                        }
                    }
                }?.let {
                    addAll(it)
                }

                // Example: a display that reports Dolby Vision, HDR10 and HDR10+ yields SDR,
                // DOLBY_VISION, HDR_10, HDR_10. After this line that becomes three entries ordered
                // by priority.
                distinct().sortedBy { it.priority }
            } else {
                this
            }
        }

    private fun getDisplay(): Display? {
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY)
    }

    private fun isHdmiHdrDisabled(): Boolean {
        // Both conditions must hold. The feature check must pass, and the property must equal
        // HDMI_HDR_DISABLED exactly; any other property value leaves HDR enabled.
        return DeviceTypeDetector2().hasFireTvFeature(context) &&
            systemPropertiesProvider.get(HDMI_HDR_ENABLED_PROPERTY) == HDMI_HDR_DISABLED
    }

    companion object {
        const val HDMI_HDR_DISABLED = "forcedsdr"
        const val HDMI_HDR_ENABLED_PROPERTY = "persist.sys.hdmi.hdr.enable"
    }
}
