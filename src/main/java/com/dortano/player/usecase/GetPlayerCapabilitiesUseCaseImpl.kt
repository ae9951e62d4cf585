/*
 * Loads a session and turns its capabilities into a DeviceCapabilities value, translating each SDK
 * enum value into its videocapabilities counterpart one to one and copying the boolean flags
 * across unchanged. Any step that yields nothing makes execute return null rather than a partly
 * filled value.
 */
package com.dortano.player.usecase

import playout.VideoFormat
import app.player.session.SessionLoader
import com.sky.core.player.sdk.common.p1_2
import com.sky.core.player.sdk.common.u1_2
import com.sky.core.player.sdk.util.Capabilities
import videocapabilities.DeviceCapabilities
import videocapabilities.DeviceCapabilitiesProvider
import videocapabilities.VideoCodecType
import videocapabilities.VideoDynamicRange
import videocapabilities.VideoResolution

public class GetPlayerCapabilitiesUseCaseImpl(
    private val coreSdkProvider: SessionLoader,
) : DeviceCapabilitiesProvider {
    /**
     * The chain short-circuits: when getOrNull gives null, let is skipped and execute returns null
     * without reading any capabilities.
     */
    override suspend fun execute(): DeviceCapabilities? = coreSdkProvider
        .loadSession()
        .getOrNull()
        ?.let {
            val coreSdkDeviceCapabilities: Capabilities? = it.capabilities

            // A session may carry no capabilities, so null from execute covers both a missing
            // session and missing capabilities.
            if (coreSdkDeviceCapabilities != null) {
                DeviceCapabilities(
                    packageVideoFormat = when (coreSdkDeviceCapabilities.e()) {
                        // Each when here is an expression without an else branch, so it must name
                        // every constant; a new SDK constant stops compilation instead of being
                        // mapped silently.
                        VideoFormat.SD -> VideoResolution.SD
                        VideoFormat.HD -> VideoResolution.HD
                        VideoFormat.UHD -> VideoResolution.UHD
                        VideoFormat.UNKNOWN -> VideoResolution.Unknown
                    },
                    hdrFormats = coreSdkDeviceCapabilities.k().map {
                        // Mapping keeps the list's order and any duplicates, and an empty SDK list
                        // gives an empty hdrFormats.
                        when (it) {
                            p1_2.SDR -> VideoDynamicRange.SDR
                            p1_2.HDR_10 -> VideoDynamicRange.HDR10
                            p1_2.DOLBY_VISION -> VideoDynamicRange.DolbyVision
                            p1_2.DOLBY_VISION_8_1 -> VideoDynamicRange.DolbyVision81
                            p1_2.HLG -> VideoDynamicRange.HLG
                        }
                    },
                    videoCodecType = when (coreSdkDeviceCapabilities.a()) {
                        u1_2.VIDEO_H264 -> VideoCodecType.H264
                        u1_2.VIDEO_H265 -> VideoCodecType.H265
                    },
                    uhdCapable = coreSdkDeviceCapabilities.f(),
                    hdrCapable = coreSdkDeviceCapabilities.g(),
                    dolbyVisionCapable = coreSdkDeviceCapabilities.c(),
                    dolbyAtmosCapable = coreSdkDeviceCapabilities.h(),
                    mobileCatchupCapable = coreSdkDeviceCapabilities.i(),
                    standardCatchupCapable = coreSdkDeviceCapabilities.d(),
                )
            } else {
                null
            }
        }
}
