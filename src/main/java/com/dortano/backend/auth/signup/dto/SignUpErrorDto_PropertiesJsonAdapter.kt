/*
 * Converts SignUpErrorDto.Properties to and from a JSON object holding type, a string, and errors,
 * whose value is handed to Moshi's adapter for SignUpErrorDto.Properties.Errors. Reading collects
 * each known key into a nullable local and builds the object after endObject; writing emits both
 * keys even when their values are null.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SignUpErrorDto_PropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpErrorDto.Properties>() {
    /**
     * Indices 0 and 1 from selectName correspond to type and errors in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "errors")

    private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

    private val errorsAdapter: JsonAdapter<SignUpErrorDto.Properties.Errors> = moshi.adapter(SignUpErrorDto.Properties.Errors::class.java, emptySet(), "errors")

    override fun fromJson(reader: JsonReader): SignUpErrorDto.Properties {
        var type: String? = null
        var errors: SignUpErrorDto.Properties.Errors? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Missing keys stay null and repeated keys keep the last value read.
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                }
                1 -> {
                    errors = errorsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 no name has been consumed yet, so skipName precedes skipValue to drop
                    // the whole unknown entry, however deeply nested its value is.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpErrorDto.Properties(
            type = type,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpErrorDto.Properties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("errors")
        errorsAdapter.toJson(writer, value.errors)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SignUpErrorDto.Properties").append(')')
    }
}
