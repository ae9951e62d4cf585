package watchnext2

import dto.AssetDto
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder

/**
 * Decodes the asset leniently: a malformed asset becomes `null` instead of failing the whole response.
 */
class AssetSerializer : KSerializer<AssetDto?> {

    /**
     * The descriptor matches the nullable serializer used in both directions, so an explicit null
     * decodes as null.
     */
    override val descriptor = AssetDto.serializer().nullable.descriptor

    override fun deserialize(decoder: Decoder): AssetDto? {
        if (decoder is JsonDecoder) {
            // The whole asset is read first, so the decoder has moved past it even when decoding
            // the asset fails.
            val element = decoder.decodeJsonElement()
            return try {
                decoder.json.decodeFromJsonElement(AssetDto.serializer().nullable, element)
            } catch (e: SerializationException) {
                null
            }
        }
        return try {
            // Only SerializationException is caught; any other exception from decoding still fails
            // the whole response.
            decoder.decodeSerializableValue(AssetDto.serializer().nullable)
        } catch (e: SerializationException) {
            null
        }
    }

    override fun serialize(encoder: Encoder, value: AssetDto?) {
        // Encoding is strict: a present asset is always written in full and null is written as
        // null.
        encoder.encodeSerializableValue(AssetDto.serializer().nullable, value)
    }
}
