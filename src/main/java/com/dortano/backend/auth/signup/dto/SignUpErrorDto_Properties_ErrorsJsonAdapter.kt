/*
 * Converts SignUpErrorDto.Properties.Errors to and from a JSON object with two lists of FieldError
 * objects, fieldErrors and categoryErrors. One list adapter, obtained from Moshi at construction,
 * reads and writes both keys because their element type is the same. fromJson gathers values as
 * keys come and builds the object at the end; toJson writes fieldErrors first, then
 * categoryErrors.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SignUpErrorDto_Properties_ErrorsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpErrorDto.Properties.Errors>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fieldErrors", "categoryErrors")

    /**
     * The name passed here is fieldErrors, yet this adapter also serves categoryErrors.
     */
    private val fieldErrorsAdapter: JsonAdapter<List<SignUpErrorDto.Properties.Errors.FieldError>> = moshi.adapter(Types.newParameterizedType(List::class.java, SignUpErrorDto.Properties.Errors.FieldError::class.java), emptySet(), "fieldErrors")

    override fun fromJson(reader: JsonReader): SignUpErrorDto.Properties.Errors {
        var fieldErrors: List<SignUpErrorDto.Properties.Errors.FieldError>? = null
        var categoryErrors: List<SignUpErrorDto.Properties.Errors.FieldError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fieldErrors = fieldErrorsAdapter.fromJson(reader)
                }
                1 -> {
                    // categoryErrors reuses the fieldErrors adapter, so each entry is parsed as a
                    // FieldError with a code.
                    categoryErrors = fieldErrorsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped whole: the name first, since selectName left it
                    // unread, then the value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpErrorDto.Properties.Errors(
            fieldErrors = fieldErrors,
            categoryErrors = categoryErrors,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpErrorDto.Properties.Errors?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldErrors")
        fieldErrorsAdapter.toJson(writer, value.fieldErrors)
        writer.name("categoryErrors")
        fieldErrorsAdapter.toJson(writer, value.categoryErrors)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("SignUpErrorDto.Properties.Errors").append(')')
    }
}
