/*
 * Converts FlexFormErrorDto to and from JSON by reading only the "properties" key and passing its
 * object to the adapter Moshi resolves for FlexFormErrorDto.Properties.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FlexFormErrorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormErrorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("properties")

    private val propertiesAdapter: JsonAdapter<FlexFormErrorDto.Properties?> =
        moshi.adapter(FlexFormErrorDto.Properties::class.java, emptySet(), "properties")

    /**
     * Never fails on missing content: an empty object, or one with only unknown keys, yields a
     * FlexFormErrorDto whose properties is null.
     */
    override fun fromJson(reader: JsonReader): FlexFormErrorDto {
        var properties: FlexFormErrorDto.Properties? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> properties = propertiesAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume unknown names, so both the name and its value
                    // are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return FlexFormErrorDto(
            properties = properties,
        )
    }

    override fun toJson(writer: JsonWriter, value: FlexFormErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // The name is written even when properties is null, so how that null comes out depends on
        // propertiesAdapter and the writer's null settings.
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FlexFormErrorDto)"
}
