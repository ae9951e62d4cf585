/*
 * Stores an Instant as a long count of milliseconds since the epoch. Any DateTimeException raised
 * while building the Instant is rethrown as a SerializationException, so callers see one error
 * type from the format.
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

object JavaInstantMillisSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(
        "Java" + Instant::class.qualifiedName + "Millis",
        PrimitiveKind.LONG
    )

    override fun deserialize(decoder: Decoder): Instant =
        try {
            Instant.ofEpochMilli(decoder.decodeLong())
        } catch (e: DateTimeException) {
            throw SerializationException(e)
        }

    /**
     * toEpochMilli drops sub-millisecond precision, so epoch second 1 plus 999,999 ns is written
     * as 1000.
     */
    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeLong(value.toEpochMilli())
}
