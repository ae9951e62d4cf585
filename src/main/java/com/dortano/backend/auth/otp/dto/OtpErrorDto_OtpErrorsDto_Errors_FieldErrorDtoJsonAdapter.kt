/*
 * Maps the innermost error entry, an object with a single required string member "code" read
 * through Moshi's String adapter. Reading skips any other members and keeps the last "code" if the
 * key repeats. It fails when "code" is JSON null (JsonUtil.unexpectedNull) or when it never
 * appears (JsonUtil.missingProperty). Writing always emits "code".
 */
package com.dortano.backend.auth.otp.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OtpErrorDto_OtpErrorsDto_Errors_FieldErrorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    /**
     * Obtained from Moshi once per adapter instance, so whatever String adapter that Moshi returns
     * is the one applied to "code".
     */
    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String =
        "GeneratedJsonAdapter(" +
            "OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto" +
            ")"

    override fun fromJson(reader: JsonReader): OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto {
        reader.beginObject()

        var code: String? = null
        while (reader.hasNext()) {
            // Only "code" yields 0. Every other name yields -1 and is skipped together with its
            // value, so extra fields in the payload do not break decoding.
            when (reader.selectName(options)) {
                0 -> {
                    code =
                        codeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "code",
                            "code",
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
        return OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto(
            code =
                @Suppress("USELESS_ELVIS")
                // It's not useless, it does fail if the type is not nullable
                code
                    ?: throw
                    JsonUtil
                        .missingProperty(
                            "code",
                            "code",
                            reader,
                        ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto?,
    ) {
        val nonNullValue: OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto =
            value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, nonNullValue.code)
        writer.endObject()
    }
}
