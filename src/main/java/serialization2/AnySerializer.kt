/*
 * Converts values of any type to and from JSON only. Both methods cast to the JSON decoder or
 * encoder, so any other format fails with a ClassCastException.
 */
package serialization2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

object AnySerializer : KSerializer<Any> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Any")

    /**
     * checkNotNull throws IllegalStateException when toPlainValue yields null.
     */
    override fun deserialize(decoder: Decoder): Any =
        checkNotNull((decoder as JsonDecoder).decodeJsonElement().toPlainValue())

    override fun serialize(encoder: Encoder, value: Any) {
        val serializer = encoder as JsonEncoder
        serializer.encodeJsonElement(value.toJsonElement(serializer.json.serializersModule))
    }
}
