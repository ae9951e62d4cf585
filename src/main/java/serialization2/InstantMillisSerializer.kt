/*
 * Stores a kotlin.time.Instant as one Long of epoch milliseconds, so any precision finer than a
 * millisecond is lost on a round trip. The descriptor is a primitive LONG named after the
 * Instant's qualified name with a Millis suffix.
 */
package serialization2

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.time.DateTimeException
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

/**
 * A [KSerializer] that encodes an [Instant] as its epoch milliseconds.
 */
@OptIn(ExperimentalTime::class)
internal object InstantMillisSerializer : KSerializer<Instant> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("${Instant::class.qualifiedName}Millis", PrimitiveKind.LONG)

    /**
     * A DateTimeException raised while building the Instant is rethrown as SerializationException,
     * so callers deal with a single decoding failure type.
     */
    override fun deserialize(decoder: Decoder): Instant =
        try {
            Instant.fromEpochMilliseconds(decoder.decodeLong())
        } catch (dateTimeException: DateTimeException) {
            throw SerializationException(dateTimeException)
        }

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeLong(
            value.toEpochMilliseconds(),
        )
    }
}
