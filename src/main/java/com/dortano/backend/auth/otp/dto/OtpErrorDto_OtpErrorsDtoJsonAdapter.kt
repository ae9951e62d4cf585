/*
 * Maps the object nested under "properties" in the OTP error payload, whose single member "errors"
 * goes to the adapter Moshi provides for the Errors type. Decoding walks the members once, keeps
 * the last "errors" value if the key repeats and skips unknown keys. A JSON null for "errors"
 * fails at once through JsonUtil.unexpectedNull. An absent key fails after endObject through
 * JsonUtil.missingProperty. Encoding writes exactly that one member.
 */
package com.dortano.backend.auth.otp.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OtpErrorDto_OtpErrorsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpErrorDto.OtpErrorsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("errors")

    /**
     * Resolved once when the adapter is built and reused on every call. Building this adapter
     * therefore also requires Moshi to supply an adapter for Errors.
     */
    private val errorsAdapter: JsonAdapter<OtpErrorDto.OtpErrorsDto.Errors> =
        moshi.adapter(OtpErrorDto.OtpErrorsDto.Errors::class.java, emptySet(), "errors")

    override fun toString(): String = "GeneratedJsonAdapter(" + "OtpErrorDto.OtpErrorsDto" + ")"

    override fun fromJson(reader: JsonReader): OtpErrorDto.OtpErrorsDto {
        reader.beginObject()

        var errors: OtpErrorDto.OtpErrorsDto.Errors? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errors =
                        errorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "errors",
                            "errors",
                            reader,
                        )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: the input {} reaches here with errors still null, so missingProperty is thrown
        // and no object is built.
        return OtpErrorDto.OtpErrorsDto(
            errors =
                @Suppress("USELESS_ELVIS")
                // It's not useless, it does fail if the type is not nullable
                errors
                    ?: throw
                    JsonUtil
                        .missingProperty(
                            "errors",
                            "errors",
                            reader,
                        ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OtpErrorDto.OtpErrorsDto?,
    ) {
        val nonNullValue: OtpErrorDto.OtpErrorsDto = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("errors")
        errorsAdapter.toJson(writer, nonNullValue.errors)
        writer.endObject()
    }
}
