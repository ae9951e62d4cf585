/*
 * Stores a java.time.Duration as one long count of whole minutes and reads it back with
 * Duration.ofMinutes.
 */
package serialization2

import java.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaDurationMinutesSerializer : KSerializer<Duration> {

    override val descriptor =
        PrimitiveSerialDescriptor("Java" + Duration::class.qualifiedName + "Minutes", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        Duration.ofMinutes(decoder.decodeLong())

    override fun serialize(encoder: Encoder, value: Duration) {
        // toMinutes drops leftover seconds, so 150 seconds is written as 2 and reads back as 120
        // seconds.
        encoder.encodeLong(value.toMinutes())
    }
}
