/*
 * Converts FlexFormErrorDto.Properties.Errors to and from a JSON object holding an optional
 * "fieldErrors" array. The array is handled as a whole by a list adapter that Moshi builds from
 * the parameterized type. That list adapter in turn uses the adapter Moshi resolves for each
 * FieldError element.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FlexFormErrorDto_Properties_ErrorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormErrorDto.Properties.Errors>() {

    private val options: JsonReader.Options = JsonReader.Options.of("fieldErrors")

    /**
     * MutableList and List map to the same Java interface, so this parameterized type describes a
     * List of FieldError.
     */
    private val fieldErrorsAdapter: JsonAdapter<List<FlexFormErrorDto.Properties.Errors.FieldError>?> =
        moshi.adapter<List<FlexFormErrorDto.Properties.Errors.FieldError>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                FlexFormErrorDto.Properties.Errors.FieldError::class.java
            ),
            emptySet(),
            "fieldErrors"
        )

    override fun fromJson(reader: JsonReader): FlexFormErrorDto.Properties.Errors {
        var fieldErrors: List<FlexFormErrorDto.Properties.Errors.FieldError>? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent key and a JSON null both leave fieldErrors null, while an empty array
                // gives an empty list.
                0 -> fieldErrors = fieldErrorsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FlexFormErrorDto.Properties.Errors(
            fieldErrors = fieldErrors,
        )
    }

    override fun toJson(writer: JsonWriter, value: FlexFormErrorDto.Properties.Errors?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("fieldErrors")
        // The whole list, or null, goes to the list adapter, which writes each element in turn.
        fieldErrorsAdapter.toJson(writer, value.fieldErrors)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(FlexFormErrorDto.Properties.Errors)"
}
