/*
 * Reads and writes the outermost OTP error object, whose only recognised member is "properties".
 * The nested value goes to the adapter Moshi supplies for OtpErrorDto.OtpErrorsDto, so this class
 * handles only the surrounding braces and that one key. Reading requires the key to be present and
 * non-null, and writing always emits it. Any other members are skipped on input.
 */
package com.dortano.backend.auth.otp.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OtpErrorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpErrorDto>() {
    /**
     * selectName returns the position of a matched name in this list, so the 0 branch below means
     * "properties". Keep the when branches in step if names are added here.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("properties")

    private val propertiesAdapter: JsonAdapter<OtpErrorDto.OtpErrorsDto> =
        moshi.adapter(OtpErrorDto.OtpErrorsDto::class.java, emptySet(), "properties")

    override fun toString(): String = "GeneratedJsonAdapter(" + "OtpErrorDto" + ")"

    override fun fromJson(reader: JsonReader): OtpErrorDto {
        reader.beginObject()

        var properties: OtpErrorDto.OtpErrorsDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    properties =
                        propertiesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "properties",
                            "properties",
                            reader,
                        )
                }
                -1 -> {
                    // When selectName returns -1 it has not consumed the name, so the name must be
                    // skipped before its value. Skipping only one of them would leave the reader
                    // out of step.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OtpErrorDto(
            properties =
                @Suppress("USELESS_ELVIS")
                // It's not useless, it does fail if the type is not nullable
                properties
                    ?: throw
                    JsonUtil
                        .missingProperty(
                            "properties",
                            "properties",
                            reader,
                        ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OtpErrorDto?,
    ) {
        // A null top-level value is rejected rather than written as JSON null.
        val nonNullValue: OtpErrorDto = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("properties")
        propertiesAdapter.toJson(writer, nonNullValue.properties)
        writer.endObject()
    }
}
