/*
 * Stores an Instant as a long count of whole seconds since the epoch and rebuilds it with
 * Instant.ofEpochSecond.
 */
package serialization2

import java.time.DateTimeException
import java.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaInstantSecondsSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(
        "Java" + Instant::class.qualifiedName + "Seconds",
        PrimitiveKind.LONG
    )

    override fun deserialize(decoder: Decoder): Instant =
        try {
            // A value outside the range Instant supports makes ofEpochSecond throw
            // DateTimeException, which is rewrapped as SerializationException below.
            Instant.ofEpochSecond(decoder.decodeLong())
        } catch (e: DateTimeException) {
            throw SerializationException(e)
        }

    /**
     * epochSecond ignores the nanosecond part, so epoch second 5 plus 0.9 s is written as 5.
     */
    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeLong(value.epochSecond)
}
