/*
 * Converts a TemplateValue to and from JSON as either a plain string or an array of carousel
 * objects; decoding picks the variant from the raw element's shape.
 */
@file:OptIn(InternalSerializationApi::class)

package app.widget.template

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive

/** Reads a template value that is either a JSON string or a JSON array of carousel objects. */
object ListOrTextSerializer : KSerializer<TemplateValue> {
    /**
     * Shared by both directions, so an ObjectValue round-trips as the same array shape.
     */
    private val listSerializer = ListSerializer(CarouselObject.serializer())

    override val descriptor: SerialDescriptor =
        buildSerialDescriptor(
            TemplateValue::class.qualifiedName ?: "",
            SerialKind.CONTEXTUAL
        )

    override fun deserialize(decoder: Decoder): TemplateValue {
        // The cast fails for non-JSON decoders, so only the Json format can use this serializer.
        decoder as JsonDecoder
        // Reading the whole element first lets its shape choose the variant before typed decoding.
        return when (val element = decoder.decodeJsonElement()) {
            is JsonPrimitive if element.isString -> {
                val value = decoder.json.decodeFromJsonElement(
                    String.serializer(),
                    element
                )

                TemplateValue.StringValue(value = value)
            }
            is JsonArray -> {
                val value = decoder.json.decodeFromJsonElement(listSerializer, element)
                TemplateValue.ObjectValue(value = value)
            }
            else -> throw SerializationException("Unexpected JSON type: ${element::class}")
        }
    }

    override fun serialize(encoder: Encoder, value: TemplateValue) = when (value) {
        is TemplateValue.ObjectValue -> encoder.encodeSerializableValue(listSerializer, value.value)
        is TemplateValue.StringValue -> encoder.encodeString(value.value)
    }
}
