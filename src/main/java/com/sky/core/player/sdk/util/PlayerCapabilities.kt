package com.sky.core.player.sdk.util

import com.google.common.annotations.VisibleForTesting
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.MaxVideoFormat
import com.sky.core.player.sdk.common.SubtitleStyleProperty
import com.sky.core.player.sdk.common.VideoCodecType

/**
 * Resolves playback capabilities by combining hardware support, device capability overrides and
 * DRM/HDCP security; every getter re-evaluates on each read, so nothing is cached.
 */
class PlayerCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    override val hardware: HardwareCapabilities
) : AbstractPlayerCapabilities(buildPropProvider, deviceCapabilityChecker, hardware) {

    /**
     * H265 is preferred whenever the hardware decodes it; H264 is the fallback.
     */
    override val videoCodec: VideoCodecType
        get() = when {
            hardware.isHardwareH265Capable() -> VideoCodecType.VIDEO_H265
            else -> VideoCodecType.VIDEO_H264
        }

    override val maxVideoFormat: MaxVideoFormat
        get() = if (is4kCapableAndAllowed) MaxVideoFormat.UHD_FORMAT else MaxVideoFormat.HD_FORMAT

    /**
     * Checks if HDR is allowed according to the device capability checker
     * and HDR is true based on the hardware support and whether the device is secure enough
     *
     * @return True if both HDR and H265 are supported
     */
    override val isHdrCapableAndAllowed: Boolean
        get() = isHdrAllowed() && hardware.isHardwareHdrCapable() && hardware.isHardwareH265Capable() && isDeviceSecureEnough()

    /**
     * Dolby Vision uses the same UHD-based allowance as HDR and also needs H265 and a secure
     * device.
     */
    override val isDolbyVisionCapableAndAllowed: Boolean
        get() = isHdrAllowed() && hardware.isHardwareDolbyVisionCapable() && hardware.isHardwareH265Capable() && isDeviceSecureEnough()

    /**
     * UHD requires the UHD capability, 4K hardware, H265 and a secure device; dropping any one
     * falls back to HD in maxVideoFormat.
     */
    override val is4kCapableAndAllowed: Boolean
        get() = is4kAllowed() && hardware.isHardware4kCapable() && hardware.isHardwareH265Capable() && isDeviceSecureEnough()

    override val is60fpsAllowed: Boolean
        get() {
            // Check: Device layer
            val isDeviceCapable by lazy {
                // The lazy delegate is local to the getter, so the checker is still queried on
                // every read of is60fpsAllowed.
                deviceCapabilityChecker.hasCapability(DeviceCapabilityType.VIDEO_60FPS, buildPropProvider)
            }
            return isDeviceCapable
        }

    override val supportedSubtitleProperties: Set<SubtitleStyleProperty>
        get() = setOf(
            SubtitleStyleProperty.TEXT_SIZE,
            SubtitleStyleProperty.TEXT_COLOR,
            SubtitleStyleProperty.BACKGROUND_COLOR,
            SubtitleStyleProperty.WINDOW_COLOR,
            SubtitleStyleProperty.FONT_FAMILY,
            SubtitleStyleProperty.FONT_STYLE,
            SubtitleStyleProperty.EDGE_TYPE,
            SubtitleStyleProperty.EDGE_COLOR,
            SubtitleStyleProperty.SOURCE
        )

    /**
     * Atmos shares the EAC3 allowance, so disabling EAC3 also disables Atmos.
     */
    override val isDolbyAtmosCapableAndAllowed: Boolean
        get() = hardware.isHardwareDolbyAtmosCapable() && isEac3DecoderAllowed()

    override val isEac3CapableAndAllowed: Boolean
        get() = hardware.isHardwareEac3Capable() && isEac3DecoderAllowed()

    private fun is4kAllowed() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.UHD, buildPropProvider)

    // HDR is gated by the UHD device capability
    private fun isHdrAllowed() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.UHD, buildPropProvider)

    /**
     * Shared by both audio getters.
     */
    private fun isEac3DecoderAllowed() = deviceCapabilityChecker.hasCapability(DeviceCapabilityType.EAC3, buildPropProvider)

    companion object {
        /**
         * Playback of secure content is only possible if the device is deemed secure enough.
         *
         * Checks if:
         * - the media drm security level is L1
         * - the hdcp levels are 2.2 or 2.3
         * - or no HDCP digital output
         */
        @VisibleForTesting
        internal fun Capabilities.isDeviceSecureEnough(): Boolean =
            hardware.hardwareDrmSecurityLevel == "L1" && isSecure(hardware.hardwareHDCPLevel)

        // Only HDCP 2.2, 2.3 or no digital output pass; every other level, including older 2.x and
        // 1.x, is rejected.
        private fun isSecure(hdcpLevel: CvHdcpLevel) = when (hdcpLevel) {
            CvHdcpLevel.HDCP_V2_2, CvHdcpLevel.HDCP_V2_3, CvHdcpLevel.HDCP_NO_DIGITAL_OUTPUT -> true
            else -> false
        }
    }
}
