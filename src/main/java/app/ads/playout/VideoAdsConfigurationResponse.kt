/*
 * Describes a video ads configuration read from JSON with kotlinx.serialization. Each slot
 * parameter value is chosen by the shape of its JSON. A string decodes through
 * StringValueSerializer into StringValue, and an object decodes through ObjectValueSerializer into
 * ObjectValue holding a string map. Arrays and other primitives fail. The "sleCsai" element is not
 * modelled field by field: ElteRoJsonSerializer keeps its whole JSON as text and parses that text
 * again when writing, so both directions need a JSON decoder or encoder.
 */
package app.ads.playout

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.KSerializer

@Serializable
@Instrumented
data class VideoAdsConfigurationResponse(
    @SerialName("mt.config") val mtConfig: String? = null,
    val baseUrlIpv4: String = "",
    val baseUrlIpv6: String = "",
    val globalParameters: Map<String, String> = mapOf(),
    val keyValues: Map<String, String> = mapOf(),
    val slotParameters: Map<String, SlotParameterValue>? = null,
    @SerialName("sleCsai") val elteRoJson: ElteRoJsonHolder? = null
) {
    @Serializable(with = SlotParameterValue.SlotParameterValueSerializer::class)
    @Instrumented
    sealed class SlotParameterValue {
        @Serializable(with = StringValueSerializer::class)
        @Instrumented
        data class StringValue(val value: String) : SlotParameterValue()

        @Serializable(with = ObjectValueSerializer::class)
        @Instrumented
        data class ObjectValue(val value: Map<String, String>) : SlotParameterValue()

        @Instrumented
        object SlotParameterValueSerializer :
            JsonContentPolymorphicSerializer<SlotParameterValue>(SlotParameterValue::class) {
            /**
             * Inspects the raw element before any decoding. Objects go to ObjectValueSerializer
             * and strings to StringValueSerializer, while arrays, numbers, booleans and null throw
             * SerializationException.
             */
            override fun selectDeserializer(element: JsonElement): DeserializationStrategy<SlotParameterValue> {
                if (element !is JsonPrimitive) {
                    // A JsonArray is not a JsonPrimitive, so it has to be rejected here or it
                    // would fall through to the object case.
                    if (element is JsonArray) {
                        throw SerializationException("Slot parameter value can't be an array")
                    }
                    return ObjectValueSerializer
                }

                if (element.isString) {
                    return StringValueSerializer
                }

                // Example: the value 5 fails with a message ending "was JSON number: 5".
                throw SerializationException("A *primitive* slot parameter value can only be a JSON string (was ${element.description()})")
            }

            private fun JsonPrimitive.description(): String {
                return when {
                    // JsonNull is checked first because it is also a JsonPrimitive. The last
                    // branch treats anything that is neither a string nor a boolean as a number.
                    this is JsonNull -> "JSON null"
                    isString -> "JSON string: $content"
                    booleanOrNull != null -> "JSON boolean: $content"
                    else -> "JSON number: $content"
                }
            }
        }

        @Instrumented
        object ObjectValueSerializer : KSerializer<ObjectValue> {
            /**
             * The descriptor matches the string-to-string map that deserialize and serialize use,
             * so the nested object's values are decoded as strings.
             */
            override val descriptor: SerialDescriptor = MapSerializer(String.serializer(), String.serializer()).descriptor
            override fun deserialize(decoder: Decoder): ObjectValue =
                ObjectValue(decoder.decodeSerializableValue(MapSerializer(String.serializer(), String.serializer())))

            override fun serialize(encoder: Encoder, value: ObjectValue) {
                encoder.encodeSerializableValue(MapSerializer(String.serializer(), String.serializer()), value.value)
            }
        }

        @Instrumented
        object StringValueSerializer : KSerializer<StringValue> {
            override val descriptor: SerialDescriptor = String.serializer().descriptor
            override fun deserialize(decoder: Decoder): StringValue =
                StringValue(decoder.decodeString())

            override fun serialize(encoder: Encoder, value: StringValue) {
                encoder.encodeString(value.value)
            }
        }
    }

    @Serializable(with = ElteRoJsonSerializer::class)
    @Instrumented
    data class ElteRoJsonHolder(val elteRoJson: String)

    // Keeps the raw JSON of the element as text and writes it back as parsed JSON.
    @Instrumented
    object ElteRoJsonSerializer : KSerializer<ElteRoJsonHolder> {
        /**
         * The descriptor names one string element "sleCsai", but deserialize and serialize bypass
         * it and work on whole JSON elements.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor(ElteRoJsonHolder::class.simpleName!!) {
                element("sleCsai", String.serializer().descriptor)
            }

        override fun deserialize(decoder: Decoder): ElteRoJsonHolder {
            // Only a JsonDecoder can hand over the raw element; with any other format this throws
            // IllegalStateException.
            val jsonInput = decoder as? JsonDecoder ?: throw IllegalStateException("Can be deserialized only by JSON")
            // toString renders the element back as JSON text, so an object such as {"a":1} is
            // stored as that string.
            return ElteRoJsonHolder(jsonInput.decodeJsonElement().toString())
        }

        override fun serialize(encoder: Encoder, value: ElteRoJsonHolder) {
            val jsonOutput = encoder as? JsonEncoder ?: throw IllegalStateException("Can be serialized only by JSON")
            // The stored text is parsed again, so text that is not valid JSON makes serialization
            // throw here.
            jsonOutput.encodeJsonElement(Json.parseToJsonElement(value.elteRoJson))
        }
    }
}
