package com.sky.core.player.sdk.util

import app.playout.VideoFormat2
import com.sky.core.player.sdk.common.VelletixType
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.VideoCodec
import logging.LogTag
import logging.Logger2

/**
 * Combines the override checker, build properties and the hardware profile; every capability below
 * is read fresh on each access, nothing is cached.
 */
internal class SdkDeviceCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    private val hardware: HardwareCapabilities
) : BaseDeviceCapabilities(buildPropProvider, deviceCapabilityChecker, hardware) {

    companion object SecurityChecks {
        /**
         * Secure output needs both Widevine-style level "L1" and an HDCP level the table below
         * accepts; any other DRM level string fails.
         */
        fun isSecureOutput(device: Capabilities): Boolean {
            return with(device.hardwareCapabilities()) {
                hardwareDrmSecurityLevel == "L1" && isHdcpSecure(hardwareHDCPLevel)
            }
        }

        private fun isHdcpSecure(hdcpLevel: HdcpLevel): Boolean {
            return when (hdcpLevel) {
                // Anything below HDCP 2.2, including an unknown level, counts as insecure.
                HdcpLevel.HDCP_LEVEL_UNKNOWN,
                HdcpLevel.HDCP_NONE,
                HdcpLevel.HDCP_V1,
                HdcpLevel.HDCP_V2,
                HdcpLevel.HDCP_V2_1 -> false
                // No digital output is treated as secure because there is no external link to
                // protect.
                HdcpLevel.HDCP_NO_DIGITAL_OUTPUT,
                HdcpLevel.HDCP_V2_2,
                HdcpLevel.HDCP_V2_3 -> true
            }
        }
    }

    override val supportedAudioFormats: List<VelletixType>
        get() {
            // The message lambda only runs when debug logging is enabled, so the extra check costs
            // nothing otherwise.
            Logger2.d(LogTag("CSL")) {
                if (deviceCapabilityChecker.check(DeviceCapabilityType.VELLETIX_LIVE, buildPropProvider)) {
                    "CSL is supported"
                } else {
                    "CSL not supported"
                }
            }

            // The returned list comes from the checker alone; the VELLETIX_LIVE check above only
            // affects the log.
            return deviceCapabilityChecker.getSupportedAudioFormats(buildPropProvider)
        }


    override val videoCodec: VideoCodec
        get() = if (hardwareCapabilities().isHardwareH265Capable) {
            VideoCodec.VIDEO_H265
        } else {
            VideoCodec.VIDEO_H264
        }

    /**
     * 4K needs the high quality allowance, 4K and H.265 hardware, and secure output; dropping any
     * term lets UHD through on a device that fails it.
     */
    override val is4kSupported: Boolean
        get() = isHighQualityVideoAllowed() && hardwareCapabilities().isHardware4kCapable && hardwareCapabilities().isHardwareH265Capable && SecurityChecks.isSecureOutput(this)

    /**
     * Same gating as 4K, with the Dolby Vision hardware flag in place of the 4K flag.
     */
    override val isDolbyVisionSupported: Boolean
        get() = isHighQualityVideoAllowed() && hardwareCapabilities().isHardwareDolbyVisionCapable && hardwareCapabilities().isHardwareH265Capable && SecurityChecks.isSecureOutput(this)

    /**
     * Same gating as 4K, with the HDR hardware flag in place of the 4K flag.
     */
    override val isHdrSupported: Boolean
        get() = isHighQualityVideoAllowed() && hardwareCapabilities().isHardwareHdrCapable && hardwareCapabilities().isHardwareH265Capable && SecurityChecks.isSecureOutput(this)

    override val isDolbyAtmosSupported: Boolean
        get() {
            // Atmos needs E-AC-3 to be allowed as well as Atmos hardware.
            return hardwareCapabilities().isHardwareDolbyAtmosCapable && hasEac3Capability()
        }

    override val isTunnelingSupported: Boolean
        get() {
            val cap = deviceCapabilityChecker.check(DeviceCapabilityType.TUNNELING, buildPropProvider)
            return cap
        }

    private fun hasEac3Capability(): Boolean {
        return deviceCapabilityChecker.check(DeviceCapabilityType.EAC3, buildPropProvider)
    }

    override val isEac3Supported: Boolean
        get() {
            return hardwareCapabilities().isHardwareEac3Capable && hasEac3Capability()
        }

    override val is60FpsSupported: Boolean
        get() = deviceCapabilityChecker.check(DeviceCapabilityType.VIDEO_60FPS, buildPropProvider)

    override fun hardwareCapabilities(): HardwareCapabilities {
        return hardware
    }

    /**
     * UHD is reported only when every 4K condition holds; otherwise HD.
     */
    override val resolution: VideoFormat2
        get() = if (is4kSupported) VideoFormat2.UHD else VideoFormat2.HD

    override val isAudioVideoOptimized: Boolean
        get() = deviceCapabilityChecker.check(DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS, buildPropProvider)
}
