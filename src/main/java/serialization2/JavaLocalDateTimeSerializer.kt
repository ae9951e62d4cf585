/*
 * Reads and writes LocalDateTime as text with a space between the date and the time, plus an
 * optional fraction of up to three digits. Parse failures become SerializationException.
 */
package serialization2

import java.time.LocalDateTime
import java.time.format.DateTimeFormatterBuilder
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoField
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaLocalDateTimeSerializer : KSerializer<LocalDateTime> {
    /**
     * The fraction is optional when parsing. When printing, it is floored to at most three digits
     * and otherwise kept short: 120,000 microseconds prints as .12, 120,500 prints as .120, and
     * zero prints no fraction at all.
     */
    private val formatter = DateTimeFormatterBuilder()
        .appendPattern("yyyy-MM-dd HH:mm:ss")
        .optionalStart()
        .appendFraction(ChronoField.MICRO_OF_SECOND, 0, 3, true)
        .toFormatter()
    override val descriptor = PrimitiveSerialDescriptor(
        "Java" + LocalDateTime::class.qualifiedName + "Yoda",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): LocalDateTime =
        try {
            LocalDateTime.parse(decoder.decodeString(), formatter)
        } catch (e: DateTimeParseException) {
            throw SerializationException(e)
        }

    override fun serialize(encoder: Encoder, value: LocalDateTime) =
        encoder.encodeString(value.format(formatter))
}
