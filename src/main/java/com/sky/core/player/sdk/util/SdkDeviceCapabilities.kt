/*
 * Answers the player's device capability questions from three sources: hardware probes, an
 * override checker consulted with build properties, and the isUhdCapable flag. UHD, HDR and Dolby
 * Vision each also need H.265 decoding and a secure output path. The companion checks that path as
 * DRM level "L1" plus an HDCP level of 2.2 or higher, or no digital output. Audio answers pair a
 * hardware codec probe with the checker's EAC3 flag, and getEffectiveResolution follows
 * supportsUhd.
 */
package com.sky.core.player.sdk.util

import app.player3.DrmType
import app.playout.VideoFormat2
import com.sky.core.player.sdk.common.VelletixType
import com.sky.core.player.sdk.common.DeviceCapabilityOverrideChecker
import com.sky.core.player.sdk.common.DeviceCapabilityType
import com.sky.core.player.sdk.common.VideoCodec
import logging.LogTag
import logging.Logger2

internal class SdkDeviceCapabilities(
    private val buildPropProvider: BuildPropProvider,
    private val deviceCapabilityChecker: DeviceCapabilityOverrideChecker,
    private val hardware: HardwareCapabilities
) : BaseDeviceCapabilities(buildPropProvider, deviceCapabilityChecker, hardware) {

    companion object SecurityChecks {
        /**
         * Takes the Capabilities interface rather than this class, so any implementation can be
         * checked; the DRM level and the HDCP level must both pass.
         */
        fun isSecureOutput(device: Capabilities): Boolean {
            return with(device.getHardwareCapabilities()) {
                getHardwareDrmSecurityLevel() == "L1" && isHdcpSecure(getHardwareHDCPLevel())
            }
        }

        private fun isHdcpSecure(hdcpLevel: HdcpLevel): Boolean {
            // The when covers every HdcpLevel with no else branch, so adding a new enum value
            // stops compilation here until it is placed in one of the groups.
            return when (hdcpLevel) {
                HdcpLevel.HDCP_LEVEL_UNKNOWN,
                HdcpLevel.HDCP_NONE,
                HdcpLevel.HDCP_V1,
                HdcpLevel.HDCP_V2,
                HdcpLevel.HDCP_V2_1 -> false
                HdcpLevel.HDCP_NO_DIGITAL_OUTPUT,
                HdcpLevel.HDCP_V2_2,
                HdcpLevel.HDCP_V2_3 -> true
            }
        }
    }

    override fun getAudioFormats(): List<VelletixType> {
            Logger2.d(LogTag("CSL")) {
                if (deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.VELLETIX_LIVE, buildPropProvider)) {
                    "CSL is supported"
                } else {
                    "CSL not supported"
                }
            }

            // The returned list comes from the checker alone; the VELLETIX_LIVE check above only
            // affects the log.
            return listOfNotNull(VelletixType.VELLETIX_LIVE.takeIf { deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.VELLETIX_LIVE, buildPropProvider) })
        }


    /**
     * H.265 is chosen whenever the hardware reports it; otherwise the answer is H.264.
     */
    override fun getVideoCodec(): VideoCodec = if (hardware.isHardwareH265Capable()) {
            VideoCodec.VIDEO_H265
        } else {
            VideoCodec.VIDEO_H264
        }

    /**
     * All four conditions must hold; losing secure output alone drops getEffectiveResolution to
     * HD.
     */
    override fun supportsUhd(): Boolean =
        isUhdCapable && hardware.isHardware4kCapable() && hardware.isHardwareH265Capable() && SecurityChecks.isSecureOutput(this)

    override fun supportsDolbyVisionUhd(): Boolean =
        isUhdCapable && hardware.isHardwareDolbyVisionCapable() && hardware.isHardwareH265Capable() && SecurityChecks.isSecureOutput(this)

    override fun supportsHdr(): Boolean =
        isUhdCapable && hardware.isHardwareHdrCapable() && hardware.isHardwareH265Capable() && SecurityChecks.isSecureOutput(this)

    override fun supportsDolbyAtmos(): Boolean {
            // Atmos needs both the hardware probe and the checker's EAC3 flag, and so does
            // supportsSurroundAudio with the EAC3 decoder; if either one is false, the result is
            // false.
            return hardware.isHardwareDolbyAtmosCapable() && hasEac3Capability()
        }

    override fun supportsTunneling(): Boolean {
            val cap = deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.TUNNELING, buildPropProvider)
            return cap
        }

    private fun hasEac3Capability(): Boolean {
        return deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.EAC3, buildPropProvider)
    }

    override fun supportsSurroundAudio(): Boolean {
            return hardware.isHardwareEac3Capable() && hasEac3Capability()
        }

    val is60FpsSupported: Boolean
        get() = deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.VIDEO_60FPS, buildPropProvider)

    override fun getHardwareCapabilities(): HardwareCapabilities {
        return hardware
    }

    override fun getEffectiveResolution(): VideoFormat2 = if (supportsUhd()) VideoFormat2.UHD else VideoFormat2.HD

    val isAudioVideoOptimized: Boolean
        get() = deviceCapabilityChecker.isCapabilitySupported(DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS, buildPropProvider)

    // Passthrough hands AC-3/E-AC-3 to the connected sink, so it needs one of them in hardware.
    override fun supportsAudioPassthrough(): Boolean = hardware.isHardwareAc3Capable() || hardware.isHardwareEac3Capable()

    /**
     * Looks only at the hardware DRM level, unlike isSecureOutput, which also requires a secure
     * HDCP level.
     */
    override fun supportsSecureDecoding(): Boolean = hardware.getHardwareDrmSecurityLevel() == MediaDrmCapabilities.WIDEVINE_L1

    // Downloads carry Widevine offline licences.
    override fun supportsOfflinePlayback(): Boolean = !hardware.isHardwareDrmRevoked(DrmType.Widevine)
}
