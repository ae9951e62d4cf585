/*
 * Converts GenerateOtpPropertyDto to and from JSON, passing the data object to the
 * GenerateOtpDataDto adapter obtained from Moshi. fromJson reads keys in any order, leaves absent
 * or null ones as null and skips unknown keys, so {"eventType":"x"} gives data = null. toJson
 * writes eventType then data through the same child adapter.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GenerateOtpPropertyDtoJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<GenerateOtpPropertyDto>() {
    /**
     * eventType is index 0 and data is index 1 in selectName results.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eventType", "data")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "eventType")

    private val generateOtpDataDtoAdapter: JsonAdapter<GenerateOtpDataDto> =
            moshi.adapter(
                    GenerateOtpDataDto::class.java,
                    emptySet(), "data"
            )

    override fun fromJson(reader: JsonReader): GenerateOtpPropertyDto {
        reader.beginObject()

        var eventType: String? = null
        var data: GenerateOtpDataDto? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> eventType = stringAdapter.fromJson(reader)
                // The nested adapter consumes the whole data object, including its own beginObject
                // and endObject, before this loop continues.
                1 -> data = generateOtpDataDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GenerateOtpPropertyDto(
                eventType = eventType,
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenerateOtpPropertyDto?) {
        // A null DTO throws; nullSafe wrapping is the way to write JSON null.
        val value = value_ ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("eventType")
        stringAdapter.toJson(writer, value.eventType)
        writer.name("data")
        generateOtpDataDtoAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("GenerateOtpPropertyDto").append(')')
    }
}
