/*
 * Converts FlexFormErrorDto.Properties to and from a JSON object with optional "type" and "errors"
 * keys. fromJson reads each key into a local slot and builds the object after endObject. Both
 * fields stay nullable, so no key is required, and unknown keys are skipped.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FlexFormErrorDto_PropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormErrorDto.Properties>() {
    /**
     * The order here sets the indexes, 0 for "type" and 1 for "errors", which the branches in
     * fromJson rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "errors")

    private val typeAdapter =
        moshi.adapter<String?>(String::class.java, emptySet(), "type")

    private val errorsAdapter =
        moshi.adapter<FlexFormErrorDto.Properties.Errors?>(
            FlexFormErrorDto.Properties.Errors::class.java,
            emptySet(), "errors"
        )

    override fun fromJson(reader: JsonReader): FlexFormErrorDto.Properties {
        var type: String? = null
        var errors: FlexFormErrorDto.Properties.Errors? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is stored as null here instead of failing, unlike the required
                // fields of FlexFormDto.
                0 -> type = typeAdapter.fromJson(reader)
                1 -> errors = errorsAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // For {"type":"x"} the result is Properties(type = "x", errors = null).
        return FlexFormErrorDto.Properties(
            type = type,
            errors = errors,
        )
    }

    override fun toJson(writer: JsonWriter, value: FlexFormErrorDto.Properties?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(FlexFormErrorDto.Properties)"
}
