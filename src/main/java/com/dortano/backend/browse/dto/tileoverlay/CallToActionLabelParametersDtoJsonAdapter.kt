/*
 * Reads and writes CallToActionLabelParametersDto with Moshi's streaming API. fromJson maps the
 * two known names through the options table, skips anything else, and returns a DTO even when both
 * values are missing; toJson always writes both names.
 */
package com.dortano.backend.browse.dto.tileoverlay

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CallToActionLabelParametersDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallToActionLabelParametersDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("episodeNumber", "seasonNumber")

    /**
     * One String adapter serves both fields; the field name passed is episodeNumber, but nothing
     * here rejects null for either.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "episodeNumber")

    override fun fromJson(reader: JsonReader): CallToActionLabelParametersDto {
        var episodeNumber: String? = null
        var seasonNumber: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    episodeNumber = stringAdapter.fromJson(reader)
                }

                1 -> {
                    seasonNumber = stringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No property is required, so {} decodes to a DTO with both fields null.
        return CallToActionLabelParametersDto(episodeNumber = episodeNumber, seasonNumber = seasonNumber)
    }

    /**
     * A null value is refused instead of being written as JSON null; nullable call sites need the
     * nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: CallToActionLabelParametersDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("episodeNumber")
        stringAdapter.toJson(writer, value_.episodeNumber)
        writer.name("seasonNumber")
        stringAdapter.toJson(writer, value_.seasonNumber)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(CallToActionLabelParametersDto)"
    }
}
