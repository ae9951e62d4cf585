/*
 * Writes a java.time.Duration as a structure of whole seconds plus a nanosecond adjustment, and
 * reads it back from the same fields. Reading loops over element indices until the decoder reports
 * it is done, keeping the latest value seen for each field, and then builds the Duration. Writing
 * emits only the first two elements.
 */
package serialization2

import java.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@sn0.e_2
@Suppress("unused")
object JavaDurationInternalSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(
            serialName = Duration::class.qualifiedName + "InternalFields",
        ) {
            element("seconds", PrimitiveSerialDescriptor("seconds", PrimitiveKind.LONG))
            element("nanos", PrimitiveSerialDescriptor("nanos", PrimitiveKind.INT))
            element("a", PrimitiveSerialDescriptor("a", PrimitiveKind.LONG), isOptional = true)
            element("b", PrimitiveSerialDescriptor("b", PrimitiveKind.INT), isOptional = true)
        }

    override fun deserialize(decoder: Decoder): Duration {
        val dec = decoder.beginStructure(descriptor)

        var seconds: Long? = null
        var nanos: Int? = null

        decodeLoop@ while (true) {
            var index = dec.decodeElementIndex(descriptor)
            // "a" and "b" are optional alternatives for "seconds" and "nanos"
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@decodeLoop
                0 -> seconds = dec.decodeLongElement(descriptor, index)
                1 -> nanos = dec.decodeIntElement(descriptor, index)
                // Index 2 sets the same variable as index 0, so if both appear, the one decoded
                // later wins; index 3 and index 1 behave the same way for nanos.
                2 -> seconds = dec.decodeLongElement(descriptor, index)
                3 -> nanos = dec.decodeIntElement(descriptor, index)
                else -> throw IllegalStateException("Unexpected index: $index")
            }
        }

        // If either field is missing, this throws SerializationException. ofSeconds normalises the
        // pair, so seconds 5 with nanos 1_500_000_000 gives 6.5 seconds.
        val res = Duration.ofSeconds(seconds ?: throw SerializationException("Missing field seconds"), nanos?.toLong() ?: throw SerializationException("Missing field nanos"))

        dec.endStructure(descriptor)

        return res
    }

    /**
     * value.seconds is floored and value.nano always lies between 0 and 999,999,999, so minus half
     * a second is written as seconds -1 and nanos 500_000_000.
     */
    override fun serialize(encoder: Encoder, value: Duration) {
        val enc = encoder.beginStructure(descriptor)

        enc.encodeLongElement(
            descriptor = descriptor,
            index = 0,
            value = value.seconds
        )

        enc.encodeIntElement(
            descriptor = descriptor,
            index = 1,
            value = value.nano
        )

        enc.endStructure(descriptor)
    }
}
