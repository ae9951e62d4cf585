/*
 * Maps VerifyOtpPropertyDto, the type of VerifyOtpDto.properties, pairing an "eventType" string
 * with a nested "data" object. The "data" object is decoded by the adapter Moshi supplies for
 * VerifyOtpDataDto. Both members are optional, so missing keys or JSON nulls leave them null
 * without error. Reading skips unrecognised keys, and writing emits "eventType" and then "data".
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class VerifyOtpPropertyDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VerifyOtpPropertyDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eventType", "data")

    private val eventTypeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "eventType")

    /**
     * This field nests the VerifyOtpDataDto adapter, so a "data" object is read by that adapter
     * with its own handling of "deviceid".
     */
    private val dataAdapter: JsonAdapter<VerifyOtpDataDto?> =
        moshi.adapter(VerifyOtpDataDto::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(" + "VerifyOtpPropertyDto" + ")"

    override fun fromJson(reader: JsonReader): VerifyOtpPropertyDto {
        reader.beginObject()

        var eventType: String? = null
        var data: VerifyOtpDataDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    eventType = eventTypeAdapter.fromJson(reader)
                }
                1 -> {
                    data = dataAdapter.fromJson(reader)
                }
                -1 -> {
                    // selectName leaves an unmatched name unread. Both the name and its value must
                    // be consumed to reach the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return VerifyOtpPropertyDto(
            eventType = eventType,
            data = data,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VerifyOtpPropertyDto?,
    ) {
        val nonNullValue: VerifyOtpPropertyDto =
            value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, nonNullValue.eventType)
        writer.name("data")
        dataAdapter.toJson(writer, nonNullValue.data)
        writer.endObject()
    }
}
