/*
 * Maps the Errors object, which carries two lists of FieldErrorDto under "fieldErrors" and
 * "categoryErrors". Both lists go through the same list adapter because they share an element
 * type. Both are required: a JSON null fails inside the loop through JsonUtil.unexpectedNull, and
 * a missing key fails after the object is closed through JsonUtil.missingProperty, with
 * fieldErrors checked first. Unknown members are skipped, and a repeated key keeps its last value.
 * Writing always emits both keys in the order fieldErrors, then categoryErrors.
 */
package com.dortano.backend.auth.otp.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OtpErrorDto_OtpErrorsDto_ErrorsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OtpErrorDto.OtpErrorsDto.Errors>() {
    /**
     * Position fixes the index selectName returns: "fieldErrors" is 0 and "categoryErrors" is 1.
     * These indexes must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fieldErrors", "categoryErrors")

    /**
     * Builds a java.util.List parameterized type so that Moshi's collection adapter decodes each
     * element with the FieldErrorDto adapter. An empty JSON array yields an empty list, which
     * passes the null checks.
     */
    private val fieldErrorListAdapter: JsonAdapter<List<OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto::class.java,
            ),
            emptySet(),
            "fieldErrors",
        )

    override fun toString(): String = "GeneratedJsonAdapter(" + "OtpErrorDto.OtpErrorsDto.Errors" + ")"

    override fun fromJson(reader: JsonReader): OtpErrorDto.OtpErrorsDto.Errors {
        reader.beginObject()

        var fieldErrors: List<OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto>? = null
        var categoryErrors: List<OtpErrorDto.OtpErrorsDto.Errors.FieldErrorDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fieldErrors =
                        fieldErrorListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "fieldErrors",
                            "fieldErrors",
                            reader,
                        )
                }
                // Reuses the fieldErrors adapter. Only the key name passed to unexpectedNull tells
                // the two cases apart in the error.
                1 -> {
                    categoryErrors =
                        fieldErrorListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "categoryErrors",
                            "categoryErrors",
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
        // Example: the input {"fieldErrors":[]} builds no object, because categoryErrors is still
        // null here and missingProperty is thrown.
        return OtpErrorDto.OtpErrorsDto.Errors(
            fieldErrors =
                @Suppress("USELESS_ELVIS")
                // It's not useless, it does fail if the type is not nullable
                fieldErrors
                    ?: throw
                    JsonUtil
                        .missingProperty(
                            "fieldErrors",
                            "fieldErrors",
                            reader,
                        ),
            categoryErrors =
                @Suppress("USELESS_ELVIS")
                // It's not useless, it does fail if the type is not nullable
                categoryErrors
                    ?: throw
                    JsonUtil
                        .missingProperty(
                            "categoryErrors",
                            "categoryErrors",
                            reader,
                        ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: OtpErrorDto.OtpErrorsDto.Errors?,
    ) {
        val nonNullValue: OtpErrorDto.OtpErrorsDto.Errors =
            value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("fieldErrors")
        fieldErrorListAdapter.toJson(writer, nonNullValue.fieldErrors)
        writer.name("categoryErrors")
        fieldErrorListAdapter.toJson(writer, nonNullValue.categoryErrors)
        writer.endObject()
    }
}
