/*
 * Turns the player SDK's hardware and playback capabilities into a CapabilitiesResult and, through
 * createCapabilitiesJSON, into a JSON string. createCapabilitiesResult passes the hardware object
 * to one private mapper per field. Each mapper only reads its input and returns a new value, so
 * the mappers can run in any order. Lookups that find no match fall back to an Unknown or UNKNOWN
 * entry instead of failing.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

import hdcp.HdcpStatus

import com.google.gson.Gson

import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.HardwareCapabilities

/**
 * Maps each SDK HDCP status to this module's HdcpLevel; HDCP_NO_DIGITAL_OUTPUT becomes
 * Disconnected, not NoSupport.
 */
val hdcpMap = mapOf(
    HdcpStatus.HDCP_LEVEL_UNKNOWN to HdcpLevel.Unknown,
    HdcpStatus.HDCP_NONE to HdcpLevel.NoSupport,
    HdcpStatus.HDCP_V1 to HdcpLevel.V1,
    HdcpStatus.HDCP_V2 to HdcpLevel.V2,
    HdcpStatus.HDCP_V2_1 to HdcpLevel.V2_1,
    HdcpStatus.HDCP_V2_2 to HdcpLevel.V2_2,
    HdcpStatus.HDCP_V2_3 to HdcpLevel.V2_3,
    HdcpStatus.HDCP_NO_DIGITAL_OUTPUT to HdcpLevel.Disconnected,
)

internal class CapabilitiesProvider(
    private val gson: Gson,
    private val playerCapabilities: Capabilities,
) {

    // AudioFormat values are written using their SerializedName strings, while the other enums are
    // written using their constant names.
    internal fun createCapabilitiesJSON(): String {
        return gson.toJson(createCapabilitiesResult())
    }

    internal fun createCapabilitiesResult(): CapabilitiesResult {
        val hardwareCapabilities = playerCapabilities.hardware
        val capabilitiesResult = CapabilitiesResult(
            maxVideoFormat = getMaxVideoFormat(hardwareCapabilities),
            supportedVideoColourSpaces = getSupportedColorSpaces(hardwareCapabilities),
            supportedAudioFormats = getSupportedAudioFormats(hardwareCapabilities, playerCapabilities),
            supportedVideoCodecs = getVideoCodecs(hardwareCapabilities),
            maxHdcpLevel = getMaxHdcpLevel(hardwareCapabilities),
            connectedHdcpLevel = getConnectedHdcpLevel(hardwareCapabilities),
            widevineLevel = getWidevineSecurityLevel(hardwareCapabilities)
        )
        return capabilitiesResult
    }

    private fun getMaxVideoFormat(hardwareCapabilities: HardwareCapabilities): VideoFormat {
        return if (hardwareCapabilities.isHardware4kCapable) {
            VideoFormat.UHD
        } else {
            VideoFormat.HD
        }
    }

    // Returns the colour spaces in ascending priority order; sortedBy is stable, so equal
    // priorities keep the SDK's order, and an empty SDK list gives an empty list.
    private fun getSupportedColorSpaces(hardwareCapabilities: HardwareCapabilities): List<VideoColourSpace> {
        val supportedColorSpaces = mutableListOf<VideoColourSpace>()

        // Colour spaces are reported in order of their priority
        hardwareCapabilities.hardwareSupportedColorSpaces
            .sortedBy { it.priority }
            .forEach {
                // This when has no else branch, so a new SDK colour space will not compile until
                // it is mapped here.
                val colourSpace = when (it) {
                    com.sky.core.player.sdk.common.SupportedColorSpace.DOLBY_VISION -> VideoColourSpace.DV
                    com.sky.core.player.sdk.common.SupportedColorSpace.HDR_10 -> VideoColourSpace.HDR10
                    com.sky.core.player.sdk.common.SupportedColorSpace.SDR -> VideoColourSpace.SDR
                    com.sky.core.player.sdk.common.SupportedColorSpace.HLG -> VideoColourSpace.HDRHLG
                }
                supportedColorSpaces.add(colourSpace)
            }

        return supportedColorSpaces
    }

    private fun getSupportedAudioFormats(
        hardwareCapabilities: HardwareCapabilities,
        playerCapabilities: Capabilities,
    ): List<AudioFormat> {
        val supportedAudioFormats = mutableListOf<AudioFormat>()

        // Stereo is always added first, so the list is never empty.
        supportedAudioFormats.add(AudioFormat.STEREO)

        // One flag controls both 5.1 and 7.1; when it is true the list starts [STEREO,
        // SURROUND_5_1, SURROUND_7_1].
        if (playerCapabilities.isEac3CapableAndAllowed) {
            supportedAudioFormats.add(AudioFormat.SURROUND_5_1)
            supportedAudioFormats.add(AudioFormat.SURROUND_7_1)
        }

        if (hardwareCapabilities.isHardwareDolbyAtmosCapable) {
            supportedAudioFormats.add(AudioFormat.ATMOS)
        }

        return supportedAudioFormats
    }

    private fun getVideoCodecs(hardwareCapabilities: HardwareCapabilities): List<VideoCodec> {
        val supportedCodecs = mutableListOf<VideoCodec>()

        // H264 is always reported; H265 is added only when the hardware reports support for it.
        supportedCodecs.add(VideoCodec.H264)

        if (hardwareCapabilities.isHardwareH265Capable) {
            supportedCodecs.add(VideoCodec.H265)
        }

        return supportedCodecs
    }

    // A status that is not in hdcpMap becomes Unknown.
    private fun getMaxHdcpLevel(hardwareCapabilities: HardwareCapabilities) =
        hdcpMap[hardwareCapabilities.hardwareMaxHDCPLevel] ?: HdcpLevel.Unknown

    private fun getConnectedHdcpLevel(hardwareCapabilities: HardwareCapabilities) =
        hdcpMap[hardwareCapabilities.hardwareHDCPLevel] ?: HdcpLevel.Unknown

    // Compares the SDK string exactly against constant names, so "L1" gives L1, while "l1" or any
    // other string gives UNKNOWN.
    private fun getWidevineSecurityLevel(hardwareCapabilities: HardwareCapabilities) =
        WidevineLevel.entries.find { it.name == hardwareCapabilities.hardwareDrmSecurityLevel } ?: WidevineLevel.UNKNOWN
}
