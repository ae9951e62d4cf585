/*
 * An immutable snapshot of device playback capabilities that CapabilitiesProvider builds and Gson
 * serializes, using the field names as keys.
 */
package com.fenrario.dortano.player.coreVideoSDK.capabilities

data class CapabilitiesResult(
    val maxVideoFormat: VideoFormat,
    val supportedVideoColourSpaces: List<VideoColourSpace>,
    val supportedAudioFormats: List<AudioFormat>,
    val supportedVideoCodecs: List<VideoCodec>,
    val maxHdcpLevel: HdcpLevel,
    val connectedHdcpLevel: HdcpLevel,
    val widevineLevel: WidevineLevel,
)
