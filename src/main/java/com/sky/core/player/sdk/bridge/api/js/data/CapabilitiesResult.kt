/*
 * Groups device playback capabilities: the top video format, supported colour spaces, audio
 * formats and codecs, HDCP levels and Widevine level.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class CapabilitiesResult(
    val maxVideoFormat: VideoFormat,
    val supportedVideoColourSpaces: List<VideoColourSpace>,
    val supportedAudioFormats: List<AudioFormat>,
    val supportedVideoCodecs: List<VideoCodec>,
    val maxHdcpLevel: HdcpLevel,
    val connectedHdcpLevel: HdcpLevel,
    val widevineLevel: WidevineLevel,
)
