/*
 * Stores a java.time.Duration as a single long count of whole hours and reads it back with
 * Duration.ofHours.
 */
package serialization2

import java.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaDurationHoursSerializer : KSerializer<Duration> {

    override val descriptor =
        PrimitiveSerialDescriptor("Java" + Duration::class.qualifiedName + "Hours", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        Duration.ofHours(decoder.decodeLong())

    override fun serialize(encoder: Encoder, value: Duration) {
        // toHours drops the remainder, so 90 minutes is written as 1 and reads back as one hour.
        encoder.encodeLong(value.toHours())
    }
}
