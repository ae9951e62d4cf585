/*
 * Stores a java.time.Duration as one long count of milliseconds and reads it back with
 * Duration.ofMillis.
 */
package serialization2

import java.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaDurationMillisSerializer : KSerializer<Duration> {
    override val descriptor =
        PrimitiveSerialDescriptor("Java" + Duration::class.qualifiedName + "Millis", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        Duration.ofMillis(decoder.decodeLong())

    override fun serialize(encoder: Encoder, value: Duration) {
        // toMillis drops sub-millisecond parts, so 1.5 ms is written as 1; it throws
        // ArithmeticException when the count overflows a long.
        encoder.encodeLong(value.toMillis())
    }
}
