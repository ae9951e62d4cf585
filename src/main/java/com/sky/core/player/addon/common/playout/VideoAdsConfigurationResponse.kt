/*
 * Maps a video-ads configuration JSON response with kotlinx.serialization. Keys missing from the
 * payload fall back to the constructor defaults. The "sleCsai" subtree is kept as raw JSON text
 * through a JSON-only serializer. Each slot parameter value is either a string or a
 * string-to-string object: the polymorphic serializer looks at the shape of the JSON element and
 * hands it to the matching subtype serializer.
 */
package com.sky.core.player.addon.common.playout

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull

@Serializable
data class VideoAdsConfigurationResponse(
    @SerialName("mt.config") val mtConfig: String? = null,
    val baseUrlIpv4: String = "",
    val baseUrlIpv6: String = "",
    val globalParameters: Map<String, String> = emptyMap(),
    val keyValues: Map<String, String> = emptyMap(),
    var slotParameters: Map<String, SlotParametersValue>? = null,
    @SerialName("sleCsai") val elteRoJson: ElteRoJsonHolder? = null,
) {

    /**
     * Holds the JSON under "sleCsai" as text, so its inner structure is never bound to a Kotlin
     * type.
     */
    @Serializable(with = ElteRoJsonHolderSerializer::class)
    data class ElteRoJsonHolder(val elteRoJson: String)

    @OptIn(ExperimentalSerializationApi::class)
    internal object ElteRoJsonHolderSerializer : KSerializer<ElteRoJsonHolder> {
        /**
         * The descriptor names a single String element, but the actual encoding is whatever JSON
         * element the stored text parses to.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(ElteRoJsonHolder::class.simpleName!!) {
            element<String>("sleCsai")
        }

        override fun serialize(encoder: Encoder, value: ElteRoJsonHolder) {
            if (encoder is JsonEncoder) {
                // The stored text is parsed back into a JsonElement, so it is written as nested
                // JSON rather than as a quoted string. Text that is not valid JSON throws here.
                encoder.encodeJsonElement(Json.parseToJsonElement(value.elteRoJson))
            } else {
                error("Can be serialized only by JSON")
            }
        }

        // Keeps the raw JSON of the element as a string
        override fun deserialize(decoder: Decoder): ElteRoJsonHolder {
            return if (decoder is JsonDecoder) {
                // toString gives compact JSON, so a value such as { "a" : 1 } is stored as {"a":1}
                // and the original whitespace is not kept.
                ElteRoJsonHolder(decoder.decodeJsonElement().toString())
            } else {
                error("Can be deserialized only by JSON")
            }
        }
    }
    /**
     * No type discriminator is written or read. The subtype is decided only by whether the value
     * is a JSON string or a JSON object.
     */
    @Serializable(with = SlotParametersValue.SlotParametersValueSerializer::class)
    sealed class SlotParametersValue {
        @Serializable(with = ObjectValueSerializer::class)
        data class ObjectValue(val value: Map<String, String>) : SlotParametersValue()

        @Serializable(with = StringValueSerializer::class)
        data class StringValue(val value: String) : SlotParametersValue()

        internal object ObjectValueSerializer : KSerializer<ObjectValue> {

            /**
             * Reuses the String-to-String map descriptor, so an ObjectValue has the same shape as
             * a plain map.
             */
            override val descriptor: SerialDescriptor = MapSerializer(String.serializer(), String.serializer()).descriptor

            override fun serialize(encoder: Encoder, value: ObjectValue) {
                val serializer = MapSerializer(String.serializer(), String.serializer())
                encoder.encodeSerializableValue(
                    serializer,
                    value.value,
                )
            }

            override fun deserialize(decoder: Decoder): ObjectValue {
                val serializer = MapSerializer(String.serializer(), String.serializer())
                return ObjectValue(
                    decoder.decodeSerializableValue(serializer),
                )
            }
        }

        internal object StringValueSerializer : KSerializer<StringValue> {

            override val descriptor: SerialDescriptor = String.serializer().descriptor

            override fun serialize(encoder: Encoder, value: StringValue) {
                // Encodes as a bare JSON string, which the selector below sends back to
                // StringValue.
                encoder.encodeString(value.value)
            }

            override fun deserialize(decoder: Decoder): StringValue {
                return StringValue(decoder.decodeString())
            }
        }


        internal object SlotParametersValueSerializer : JsonContentPolymorphicSerializer<SlotParametersValue>(SlotParametersValue::class) {

            override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SlotParametersValue> {
                // For example, "abc" becomes StringValue("abc") and {"k":"v"} becomes ObjectValue.
                // A value of 5 throws "...(was JSON number: 5)", and any array throws the array
                // message.
                return when (element) {
                    is JsonPrimitive -> if (element.isString) StringValueSerializer else {
                        throw SerializationException(
                            "A *primitive* slot parameter value can only be a JSON string (was ${element.getDescription()})"
                        )
                    }

                    is JsonObject -> ObjectValueSerializer
                    else -> throw SerializationException("Slot parameter value can't be an array")
                }
            }

            /**
             * Builds the text for the error message only. The order matters: JsonNull is checked
             * first, then strings, then the booleans true and false. Any other unquoted literal is
             * reported as a number.
             */
            private fun JsonPrimitive.getDescription(): String {
                return when (this) {
                    is JsonNull -> "JSON null"
                    else -> when {
                        isString -> "JSON string: $content"
                        else -> when {
                            booleanOrNull != null -> "JSON boolean: $content"
                            else -> "JSON number: $content"
                        }
                    }
                }
            }
        }
    }

}
