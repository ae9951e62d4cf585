/*
 * Stores a kotlin.time.Duration as one long count of whole seconds and rebuilds it with toDuration
 * in SECONDS.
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

object KotlinDurationSecondsSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(Duration::class.qualifiedName + "Seconds", PrimitiveKind.LONG)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeLong().toDuration(DurationUnit.SECONDS)

    /**
     * inWholeSeconds truncates toward zero, so 90.9 seconds is written as 90. An infinite duration
     * is written as Long.MAX_VALUE or Long.MIN_VALUE.
     */
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeLong(value.inWholeSeconds)
}
