/*
 * Converts Date values to and from strings for kotlinx.serialization, using the ISO 8601 format
 * from a single DateUtilImpl shared by every call.
 */
package com.sky.core.player.sdk.serialization

import com.sky.core.player.sdk.util.DateUtilImpl
import com.sky.core.player.sdk.util.InternalCoreVideoApi
import java.util.Date
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes Java [Date] objects to ISO 8601 strings and parses such strings back into [Date] values.
 */
@InternalCoreVideoApi
public object DateIso8601LikeSerializer : KSerializer<Date> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(" com.sky.core.player.sdk.serialization.DateIso8601Serializer", PrimitiveKind.STRING)

    private val dateUtil: DateUtilImpl = DateUtilImpl()

    override fun deserialize(decoder: Decoder): Date {
        val string = decoder.decodeString()
        // Both a thrown parse error and a null result end in SerializationException, which carries
        // the original exception as its cause when there is one.
        val result = runCatching { dateUtil.iso8601SimpleDateFormat.parse(string) }
        return result.getOrNull()
            ?: throw SerializationException("Unable to parse '$string' as ISO 8601 date", result.exceptionOrNull())
    }

    override fun serialize(encoder: Encoder, value: Date) {
        encoder.encodeString(dateUtil.iso8601SimpleDateFormat.format(value))
    }
}
