/*
 * Stores a kotlin.time.Duration as one long count of milliseconds and rebuilds it with toDuration
 * in MILLISECONDS.
 */
package serialization2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object KotlinDurationMillisSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(Duration::class.qualifiedName + "Millis", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeLong().toDuration(DurationUnit.MILLISECONDS)

    /**
     * inWholeMilliseconds truncates toward zero, so 1.5 ms and -1.5 ms are written as 1 and -1. An
     * infinite duration is written as Long.MAX_VALUE or Long.MIN_VALUE.
     */
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeLong(value.inWholeMilliseconds)
}
