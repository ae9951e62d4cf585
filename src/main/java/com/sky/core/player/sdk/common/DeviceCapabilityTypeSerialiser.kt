/*
 * Maps DeviceCapabilityType to and from the short string keys used for the DeviceCapabilityListsV2
 * features map, and declares itself a string primitive. Reading accepts both "60fps" and
 * "framerate" for VIDEO_60FPS, while writing always emits "framerate". A document that uses
 * "60fps" is therefore written back out with "framerate".
 */
package com.sky.core.player.sdk.common

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for DeviceCapabilityType that maps each type to its short string key.
 */
object DeviceCapabilityTypeSerialiser : KSerializer<DeviceCapabilityType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
        "DeviceCapabilityType",
        PrimitiveKind.STRING,
    )

    override fun deserialize(decoder: Decoder): DeviceCapabilityType {
        // Any key not listed, including a case variant such as "UHD", reaches error(), which
        // throws an IllegalStateException naming the key and propagates out of decoding.
        return when (val key = decoder.decodeString()) {
            "avo" -> DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS
            "csl" -> DeviceCapabilityType.VELLETIX_LIVE
            "uhd" -> DeviceCapabilityType.UHD
            "dv81" -> DeviceCapabilityType.DOLBY_VISION_8_1
            "eac3" -> DeviceCapabilityType.EAC3
            "60fps" -> DeviceCapabilityType.VIDEO_60FPS
            "framerate" -> DeviceCapabilityType.VIDEO_60FPS
            "tunneling" -> DeviceCapabilityType.TUNNELING
            else -> error("Unknown DeviceCapabilityType: $key")
        }
    }

    override fun serialize(encoder: Encoder, value: DeviceCapabilityType) {
        // The when covers every enum entry with no else, so a new type fails to compile until it
        // is given a key here. Keep each key accepted by deserialize.
        val serialized = when (value) {
            DeviceCapabilityType.UHD -> "uhd"
            DeviceCapabilityType.VIDEO_60FPS -> "framerate"
            DeviceCapabilityType.EAC3 -> "eac3"
            DeviceCapabilityType.TUNNELING -> "tunneling"
            DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "avo"
            DeviceCapabilityType.VELLETIX_LIVE -> "csl"
            DeviceCapabilityType.DOLBY_VISION_8_1 -> "dv81"
        }
        encoder.encodeString(serialized)
    }
}
