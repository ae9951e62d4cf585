/*
 * Base for device capability classes. It filters the formats reported by the subclass's
 * HardwareCapabilities against capability checks, and each check asks the override checker about
 * the build properties.
 */
package com.sky.core.player.sdk.util

import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.HdrFormat

public abstract class BaseDeviceCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    private val hardware: HardwareCapabilities,
) : Capabilities {
    /**
     * Removes high-dynamic-range formats when the device is not UHD capable, then removes
     * DOLBY_VISION_8_1 unless multiview is supported; for example, a non-UHD device keeps only
     * non-HDR formats.
     */
    override fun getSupportedAudioOutputs(): List<HdrFormat> {
        var colorSpaces = getHardwareCapabilities().getHardwareSupportedColorSpaces()
        if (!isUhdCapable) {
            colorSpaces = colorSpaces.filter { colorSpace -> !colorSpace.isHighDynamicRange }
        }
        if (isMultiViewSupported()) return colorSpaces
        return colorSpaces.filter { colorSpace -> colorSpace != HdrFormat.DOLBY_VISION_8_1 }
    }

    /**
     * Re-queries the checker on each read, so results can change between calls.
     */
    protected val isUhdCapable: Boolean
        get() = deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.UHD, buildPropProvider)

    /**
     * Open so subclasses can override the DOLBY_VISION_8_1 check used by the filter above.
     */
    open fun isMultiViewSupported(): Boolean =
        deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.DOLBY_VISION_8_1, buildPropProvider)

    abstract override fun getHardwareCapabilities(): HardwareCapabilities
}
