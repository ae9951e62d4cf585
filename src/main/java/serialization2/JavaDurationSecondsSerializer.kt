/*
 * Stores a java.time.Duration as one long count of seconds and reads it back with
 * Duration.ofSeconds.
 */
package serialization2

import java.time.Duration
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaDurationSecondsSerializer : KSerializer<Duration> {
    override val descriptor =
        PrimitiveSerialDescriptor("Java" + Duration::class.qualifiedName + "Seconds", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration =
        Duration.ofSeconds(decoder.decodeLong())

    override fun serialize(encoder: Encoder, value: Duration) {
        // The nanosecond part is dropped. Because Duration floors its seconds field, minus half a
        // second is written as -1, not 0.
        encoder.encodeLong(value.seconds)
    }
}
