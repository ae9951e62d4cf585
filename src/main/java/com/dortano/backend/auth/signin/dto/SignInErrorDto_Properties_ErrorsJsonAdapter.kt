/*
 * Reads and writes the errors object that groups sign-in failures into fieldErrors and
 * categoryErrors. Both keys hold lists of the same FieldError type, so one list adapter fetched
 * from Moshi parses both. fromJson routes each key by its index in options and builds Errors once
 * the object closes. toJson writes both lists back under their own keys.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SignInErrorDto_Properties_ErrorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInErrorDto.Properties.Errors>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fieldErrors", "categoryErrors")

    /**
     * Shared by both keys because the element type is identical. Types builds List<FieldError>
     * since a plain class literal cannot carry the element type. The name fieldErrors only labels
     * lookup errors, even when the adapter is used for categoryErrors.
     */
    private val nullableListOfFieldErrorAdapter:
            JsonAdapter<List<SignInErrorDto.Properties.Errors.FieldError>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SignInErrorDto.Properties.Errors.FieldError::class.java), emptySet(), "fieldErrors")

    override fun fromJson(reader: JsonReader): SignInErrorDto.Properties.Errors {
        var fieldErrors: List<SignInErrorDto.Properties.Errors.FieldError>? = null
        var categoryErrors: List<SignInErrorDto.Properties.Errors.FieldError>? = null

        reader.beginObject()
        whileLoop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fieldErrors = nullableListOfFieldErrorAdapter.fromJson(reader)
                // Same adapter as index 0; only the local it assigns differs, so swapping these
                // targets would mix up the two groups.
                1 -> categoryErrors = nullableListOfFieldErrorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInErrorDto.Properties.Errors(
            fieldErrors = fieldErrors,
            categoryErrors = categoryErrors
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInErrorDto.Properties.Errors?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldErrors")
        nullableListOfFieldErrorAdapter.toJson(writer, value.fieldErrors)
        writer.name("categoryErrors")
        // categoryErrors is written second, after fieldErrors, using the same adapter.
        nullableListOfFieldErrorAdapter.toJson(writer, value.categoryErrors)
        writer.endObject()
    }

    /**
     * 54 is the exact length: 21 for the prefix, 32 for the class path, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("SignInErrorDto.Properties.Errors").append(')')
    }
}
