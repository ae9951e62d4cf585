/*
 * Converts Date values to and from plain strings for kotlinx.serialization through the formatter
 * returned by getIsoSecondsFormatter on one shared DefaultDateFormatter. Parsing and formatting
 * use that same formatter, so the text this object writes has the shape it expects to read back.
 */
package app.serialization

import com.sky.core.player.sdk.util.DefaultDateFormatter
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [Date] objects serialized in ISO8601 (seconds) format
 */
internal object DateIso8601Serializer : KSerializer<Date> {
    /**
     * Declared as a STRING primitive, so encoders write a Date as a single string value and not as
     * a structure.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            serialName = " com.sky.core.player.sdk.serialization.DateIso8601Serializer",
            kind = PrimitiveKind.STRING,
        )

    /**
     * One instance serves every call on this object, and each call asks it for the formatter
     * again.
     */
    private val isoFormatter = DefaultDateFormatter()

    override fun deserialize(decoder: Decoder): Date {
        val dateValue = decoder.decodeString()
        // runCatching keeps any exception thrown while parsing, so it can become the cause below.
        val result = runCatching {
            isoFormatter.getIsoSecondsFormatter().parse(dateValue)
        }
        // If parse returns null or throws, the result is a SerializationException that quotes the
        // input; the cause is null when nothing was thrown.
        return result.getOrNull() ?: throw SerializationException(
            "Unable to parse '$dateValue' as ISO 8601 date",
            result.exceptionOrNull(),
        )
    }

    override fun serialize(
        encoder: Encoder,
        value: Date,
    ) {
        encoder.encodeString(isoFormatter.getIsoSecondsFormatter().format(value))
    }
}
