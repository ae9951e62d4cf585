/*
 * Reads and writes the properties object of a sign-in error, which holds a type string and an
 * errors object. The string and the nested errors are each handled by an adapter fetched from
 * Moshi at construction. This class only steps through the object's keys and assembles the result.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SignInErrorDto_PropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInErrorDto.Properties>() {
    /**
     * Position in this list is the index selectName returns: type is 0 and errors is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "errors")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableErrorsAdapter: JsonAdapter<SignInErrorDto.Properties.Errors?> =
        moshi.adapter(SignInErrorDto.Properties.Errors::class.java, emptySet(), "errors")

    override fun fromJson(reader: JsonReader): SignInErrorDto.Properties {
        var type: String? = null
        var errors: SignInErrorDto.Properties.Errors? = null

        reader.beginObject()
        whileLoop@ while (reader.hasNext()) {
            // Unknown keys are skipped and missing keys stay null, so {"errors":{}} yields a
            // Properties with a null type.
            when (reader.selectName(options)) {
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> errors = nullableErrorsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInErrorDto.Properties(
            type = type,
            errors = errors
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInErrorDto.Properties?) {
        // A null Properties is refused, while a null type or errors field is passed on to its
        // nullable adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("errors")
        nullableErrorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    /**
     * 47 is the exact length: 21 for the prefix, 25 for SignInErrorDto.Properties, 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SignInErrorDto.Properties").append(')')
    }
}
