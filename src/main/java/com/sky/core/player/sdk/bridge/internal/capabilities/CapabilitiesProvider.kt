/*
 * Builds a CapabilitiesResult from Capabilities and the hardware capabilities it returns, turning
 * each SDK value into the bridge's own enum types. buildCapabilitiesResult fetches the hardware
 * capabilities once and derives the resolution, colour spaces, codecs, HDCP levels, DRM level and
 * most audio checks from them. Only the Dolby Digital Plus check asks Capabilities itself.
 */
package com.sky.core.player.sdk.bridge.internal.capabilities

import com.google.gson.Gson
import com.sky.core.player.sdk.bridge.api.js.data.AudioFormat
import com.sky.core.player.sdk.bridge.api.js.data.CapabilitiesResult
import com.sky.core.player.sdk.bridge.api.js.data.HdcpLevel
import com.sky.core.player.sdk.bridge.api.js.data.VideoCodec
import com.sky.core.player.sdk.bridge.api.js.data.VideoColourSpace
import com.sky.core.player.sdk.bridge.api.js.data.VideoFormat
import com.sky.core.player.sdk.bridge.api.js.data.WidevineLevel
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.CvHdcpLevel

/**
 * Lookup from SDK HDCP levels to bridge levels. The callers below report any level missing here as
 * HdcpLevel.Unknown.
 */
private val hdcpLevelMap = mapOf(
    CvHdcpLevel.HDCP_LEVEL_UNKNOWN to HdcpLevel.Unknown,
    CvHdcpLevel.HDCP_NONE to HdcpLevel.NoSupport,
    CvHdcpLevel.HDCP_V1 to HdcpLevel.V1,
    CvHdcpLevel.HDCP_V2 to HdcpLevel.V2,
    CvHdcpLevel.HDCP_V2_1 to HdcpLevel.V2_1,
    CvHdcpLevel.HDCP_V2_2 to HdcpLevel.V2_2,
    CvHdcpLevel.HDCP_V2_3 to HdcpLevel.V2_3,
    CvHdcpLevel.HDCP_NO_DIGITAL_OUTPUT to HdcpLevel.Disconnected,
)

internal class CapabilitiesProvider(
    gson: Gson,
    val capabilities: Capabilities,
) {

    fun buildCapabilitiesResult(): CapabilitiesResult {
        val hwCapabilities = capabilities.getHardwareCapabilities()

        // There are only two outcomes: UHD when the hardware reports 4K support, and HD otherwise.
        val maxResolution =
            if (hwCapabilities.isHardware4kCapable()) VideoFormat.UHD else VideoFormat.HD

        var supportedColorSpaces =
            hwCapabilities.getHardwareSupportedColorSpaces().sortedBy { it.priority }.map {
                when (it) {
                    SupportedColorSpace.SDR -> VideoColourSpace.SDR
                    SupportedColorSpace.HLG -> VideoColourSpace.HDRHLG
                    SupportedColorSpace.HDR_10 -> VideoColourSpace.HDR10
                    SupportedColorSpace.DOLBY_VISION -> VideoColourSpace.DV
                    SupportedColorSpace.DOLBY_VISION_8_1 -> VideoColourSpace.DV8_1
                }
            }

        // Stereo is always present, and Dolby Digital Plus adds 5.1 and 7.1 together. A device
        // with both checks true gives STEREO, SURROUND_5_1, SURROUND_7_1, ATMOS in that order.
        val audioFormats = arrayListOf(AudioFormat.STEREO)
        if (capabilities.isDolbyDigitalPlusSupported()) {
            audioFormats.add(AudioFormat.SURROUND_5_1)
            audioFormats.add(AudioFormat.SURROUND_7_1)
        }
        if (hwCapabilities.isHardwareDolbyAtmosCapable()) {
            audioFormats.add(AudioFormat.ATMOS)
        }

        // H264 is always listed; H265 is appended only when the hardware reports it.
        val videoCodecs = arrayListOf(VideoCodec.H264).apply {
            if (hwCapabilities.isHardwareH265Capable()) {
                add(VideoCodec.H265)
            }
        }

        return CapabilitiesResult(
            maxResolution = maxResolution,
            videoColourSpaces = supportedColorSpaces,
            audioFormats = audioFormats,
            videoCodecs = videoCodecs,
            maxHdcpVersion = hdcpLevelMap[hwCapabilities.getHardwareMaxHDCPLevel()]
                ?: HdcpLevel.Unknown,
            hdcpVersion = hdcpLevelMap[hwCapabilities.getHardwareHDCPLevel()] ?: HdcpLevel.Unknown,
            drmSecurityLevel = hwCapabilities.getHardwareDrmSecurityLevel().let { drmLevel ->
                WidevineLevel.entries.find {
                    // The DRM level string must equal an entry name exactly, including case. Any
                    // other string yields UNKNOWN.
                    it.name == drmLevel
                }
            } ?: WidevineLevel.UNKNOWN,
        )
    }
}
