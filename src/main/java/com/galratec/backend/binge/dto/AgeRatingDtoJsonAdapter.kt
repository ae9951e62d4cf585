/*
 * Converts AgeRatingDto to and from a JSON object with one required string, "display", passing the
 * string itself to an adapter obtained from the given Moshi. fromJson walks every name in the
 * object, keeps the last display value seen and skips other keys; toJson writes that single key.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class AgeRatingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AgeRatingDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("display")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "display"
    )

    override fun fromJson(reader: JsonReader): AgeRatingDto {
        var display: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index in options, or -1 for an unlisted name without
            // consuming it, so that branch skips both name and value.
            when (reader.selectName(options)) {
                0 -> {
                    display = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "display", "display", reader
                    )
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object that never had a display key reaches here with display still null and fails.
        return AgeRatingDto(
            display = display ?: throw JsonUtil.missingProperty("display", "display", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgeRatingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        stringAdapter.toJson(writer, value_.display)
        writer.endObject()
    }

    /**
     * Capacity 34 is the exact result length: 21 for the prefix, 12 for AgeRatingDto, 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AgeRatingDto").append(')')
    }

}
