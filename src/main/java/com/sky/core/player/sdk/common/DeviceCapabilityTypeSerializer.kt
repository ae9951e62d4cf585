/*
 * Converts DeviceCapabilityType values to and from short JSON string codes, describing each as a
 * primitive string. Decoding maps each known code to a constant and throws on any other. Encoding
 * maps every constant to exactly one code.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom serializer for DeviceCapabilityType enum
 *
 * Maps enum values to JSON short codes and vice versa
 */
@Instrumented
object DeviceCapabilityTypeSerializer : KSerializer<DeviceCapabilityType> {

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("DeviceCapabilityType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DeviceCapabilityType {
        // Matching is exact and case-sensitive, so "UHD" throws IllegalArgumentException. Both
        // "60fps" and "framerate" decode to VIDEO_60FPS.
        return when (val code = decoder.decodeString()) {
            "uhd" -> DeviceCapabilityType.UHD
            "dv81" -> DeviceCapabilityType.DOLBY_VISION_8_1
            "60fps" -> DeviceCapabilityType.VIDEO_60FPS
            "framerate" -> DeviceCapabilityType.VIDEO_60FPS
            "eac3" -> DeviceCapabilityType.EAC3
            "avo" -> DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS
            "csl" -> DeviceCapabilityType.VELLETIX_LIVE
            "tunneling" -> DeviceCapabilityType.TUNNELING
            else -> throw IllegalArgumentException("Unknown DeviceCapabilityType: $code")
        }
    }

    override fun serialize(encoder: Encoder, value: DeviceCapabilityType) {
        // This when has no else branch, so a new enum constant will not compile until it gets a
        // code here.
        val code = when (value) {
            DeviceCapabilityType.UHD -> "uhd"
            DeviceCapabilityType.DOLBY_VISION_8_1 -> "dv81"
            // A value decoded from "60fps" is written back as "framerate", so its original code is
            // not kept.
            DeviceCapabilityType.VIDEO_60FPS -> "framerate"
            DeviceCapabilityType.EAC3 -> "eac3"
            DeviceCapabilityType.AUDIO_VIDEO_OPTIMIZATIONS -> "avo"
            DeviceCapabilityType.VELLETIX_LIVE -> "csl"
            DeviceCapabilityType.TUNNELING -> "tunneling"
        }
        encoder.encodeString(code)
    }
}
