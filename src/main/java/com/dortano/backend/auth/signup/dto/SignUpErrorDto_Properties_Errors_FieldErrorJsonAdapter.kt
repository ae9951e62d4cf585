/*
 * Converts SignUpErrorDto.Properties.Errors.FieldError to and from a JSON object whose only known
 * key is code, a string handled by Moshi's String adapter. fromJson ignores every other key and
 * builds the object with code left null when it is absent; toJson writes the code key for every
 * non-null value it is given.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignUpErrorDto_Properties_Errors_FieldErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpErrorDto.Properties.Errors.FieldError>() {
    /**
     * With one name, selectName yields 0 for code and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): SignUpErrorDto.Properties.Errors.FieldError {
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = codeAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Given an object with code and field keys, field is dropped here and only
                    // code reaches the result.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpErrorDto.Properties.Errors.FieldError(
            code = code,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpErrorDto.Properties.Errors.FieldError?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("SignUpErrorDto.Properties.Errors.FieldError").append(')')
    }
}
