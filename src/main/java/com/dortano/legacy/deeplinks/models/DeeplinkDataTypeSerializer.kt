/*
 * Converts DeeplinkDataType to and from a single string for kotlinx.serialization. Decoding maps
 * exact upper-case names onto members, sending blank or unrecognised text to NonAsset.NONE.
 * Encoding writes the value's label, so a round trip returns the same member only when that label
 * is one of the matched strings.
 */
package com.dortano.legacy.deeplinks.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object DeeplinkDataTypeSerializer : KSerializer<DeeplinkDataType> {

    /**
     * Declared as a primitive string, so formats read and write it as a single string value rather
     * than a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("DeeplinkDataType", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): DeeplinkDataType {
        val stringValue = decoder.decodeString()

        // Blank and unknown values both fall back to NONE
        if (stringValue.isBlank()) {
            return DeeplinkDataType.NonAsset.NONE
        }

        // Matching is exact and case-sensitive: "clip" or " CLIP" is not blank but matches no
        // branch, so it yields NONE.
        return when (stringValue) {
            "CLIP" -> DeeplinkDataType.CLIP
            "COLLECTION" -> DeeplinkDataType.NonAsset.COLLECTION
            "EPISODE" -> DeeplinkDataType.EPISODE
            "FILTERED" -> DeeplinkDataType.NonAsset.FILTERED
            "GAME" -> DeeplinkDataType.NonAsset.GAME
            "GROUP" -> DeeplinkDataType.NonAsset.GROUP
            "LINEAR_CHANNEL" -> DeeplinkDataType.LINEAR_CHANNEL
            "PLAYLIST" -> DeeplinkDataType.PLAYLIST
            "PROGRAMME" -> DeeplinkDataType.PROGRAMME
            "SERIES" -> DeeplinkDataType.SERIES
            "SLE" -> DeeplinkDataType.SLE
            "TRAILER" -> DeeplinkDataType.TRAILER
            "VERTICAL_VIDEO" -> DeeplinkDataType.NonAsset.VERTICAL_VIDEO
            "VOD_CHANNEL" -> DeeplinkDataType.VOD_CHANNEL
            "WEB_VOD_PLAYBACK" -> DeeplinkDataType.WEB_VOD_PLAYBACK
            else -> DeeplinkDataType.NonAsset.NONE
        }
    }

    override fun serialize(encoder: Encoder, value: DeeplinkDataType) {
        encoder.encodeString(value.label)
    }
}
