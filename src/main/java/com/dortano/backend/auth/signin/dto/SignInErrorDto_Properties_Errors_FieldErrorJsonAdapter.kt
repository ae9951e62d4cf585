/*
 * Reads and writes one sign-in error entry, an object whose only known key is code. Any other key
 * is skipped. When code is absent the entry is still built, with a null code.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SignInErrorDto_Properties_Errors_FieldErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInErrorDto.Properties.Errors.FieldError>() {
    /**
     * code is the single option, so selectName yields 0 or -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    override fun fromJson(reader: JsonReader): SignInErrorDto.Properties.Errors.FieldError {
        var code: String? = null

        reader.beginObject()
        whileLoop@ while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example {"code":"E1","hint":"x"} gives FieldError("E1") after hint is
                // skipped.
                0 -> code = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInErrorDto.Properties.Errors.FieldError(
            code = code
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInErrorDto.Properties.Errors.FieldError?) {
        // Only a null entry itself is refused; a null code is written through the nullable String
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    /**
     * 65 is the exact length: 21 for the prefix, 43 for the nested class path, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("SignInErrorDto.Properties.Errors.FieldError")
                .append(')')
    }
}
