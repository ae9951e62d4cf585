/*
 * Converts GenerateOtpDataDto to and from a JSON object. fromJson accepts any subset of the three
 * keys: absent keys and null values both leave the field null, and unknown keys are skipped.
 * toJson always writes all three names in fixed order.
 */
package com.dortano.backend.auth.otp.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GenerateOtpDataDtoJsonAdapter(
        moshi: Moshi,
) : JsonAdapter<GenerateOtpDataDto>() {
    /**
     * Indexes 0, 1 and 2 here pair with the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "token", "timestamp")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "type")

    override fun fromJson(reader: JsonReader): GenerateOtpDataDto {
        reader.beginObject()

        var type: String? = null
        var token: String? = null
        var timestamp: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, so {"token":null} and {} both give token = null; a repeated
                // key keeps its last value.
                0 -> type = stringAdapter.fromJson(reader)
                1 -> token = stringAdapter.fromJson(reader)
                2 -> timestamp = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return GenerateOtpDataDto(
                type = type,
                token = token,
                timestamp = timestamp
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenerateOtpDataDto?) {
        // A null DTO throws rather than writing JSON null.
        val value = value_ ?: throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("GenerateOtpDataDto").append(')')
    }
}
