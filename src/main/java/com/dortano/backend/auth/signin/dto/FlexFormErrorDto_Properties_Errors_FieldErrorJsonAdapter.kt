/*
 * Converts a single FlexFormErrorDto.Properties.Errors.FieldError to and from a JSON object,
 * keeping only its "code" string and skipping every other key.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FlexFormErrorDto_Properties_Errors_FieldErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormErrorDto.Properties.Errors.FieldError>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "code"
        )

    /**
     * Handles one element of the fieldErrors array per call; for example, {"code":"x","field":"y"}
     * yields FieldError(code = "x").
     */
    override fun fromJson(reader: JsonReader): FlexFormErrorDto.Properties.Errors.FieldError {
        var code: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null or missing "code" both give code = null, since no presence check follows
                // the loop.
                0 -> code = codeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FlexFormErrorDto.Properties.Errors.FieldError(
            code = code,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: FlexFormErrorDto.Properties.Errors.FieldError?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output always has exactly one key, "code", whatever else the source element held.
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FlexFormErrorDto.Properties.Errors.FieldError)"
}
