/*
 * Stores an Instant as ISO-8601 text in UTC. It is written with Instant.toString and read with
 * Instant.parse, so a written value parses back to the same Instant.
 */
package serialization2

import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaInstantStringSerializer : KSerializer<Instant> {
    override val descriptor = PrimitiveSerialDescriptor(
        "Java" + Instant::class.qualifiedName + "String",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): Instant =
        try {
            // Text that Instant.parse rejects raises DateTimeParseException, which is rewrapped as
            // SerializationException; other exceptions pass through unchanged.
            Instant.parse(decoder.decodeString())
        } catch (e: DateTimeParseException) {
            throw SerializationException(e)
        }

    override fun serialize(encoder: Encoder, value: Instant) =
        encoder.encodeString(value.toString())
}
