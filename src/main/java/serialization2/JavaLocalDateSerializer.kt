/*
 * Maps LocalDate values through the format as strings, turning a millisecond count into a whole
 * epoch day when reading. Both number and date failures during reading are rewrapped as
 * SerializationException.
 */
package serialization2

import java.time.DateTimeException
import java.time.Duration
import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object JavaLocalDateSerializer : KSerializer<LocalDate> {
    override val descriptor = PrimitiveSerialDescriptor(
        "Java" + LocalDate::class.qualifiedName + "EpochMillis",
        PrimitiveKind.STRING
    )

    // Reads epoch milliseconds given as a string; writes the ISO date text.
    override fun deserialize(decoder: Decoder): LocalDate =
        try {
            // Milliseconds become whole days by truncation, so "172800000" gives epoch day 2 and
            // "86399999" gives day 0. A non-numeric string fails in toLong.
            LocalDate.ofEpochDay(Duration.ofMillis(decoder.decodeString().toLong()).toDays())
        } catch (exception: DateTimeException) {
            throw SerializationException(exception)
        } catch (exception: NumberFormatException) {
            throw SerializationException(exception)
        }

    override fun serialize(encoder: Encoder, value: LocalDate) =
        encoder.encodeString(value.toString())
}
