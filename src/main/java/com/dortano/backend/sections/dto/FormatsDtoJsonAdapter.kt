/*
 * Maps FormatsDto to and from a JSON object whose SD, HD and UNKNOWN keys each hold a format
 * object. A single FormatDto adapter, fetched once from Moshi, parses and writes all three values.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FormatsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FormatsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "SD",
            "HD",
            "UNKNOWN",
        )
    /**
     * One adapter is enough because all three keys hold the same type.
     */
    private val nullableFormatDtoAdapter: JsonAdapter<FormatDto?> =
            moshi.adapter(FormatDto::class.java, emptySet(), "sd")

    override fun fromJson(reader: JsonReader): FormatsDto {
        var sd: FormatDto? = null
        var hd: FormatDto? = null
        var unknown: FormatDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys match only these exact spellings, so for {"HD": {...}, "hd": 1} the first key
            // fills hd, the second is skipped as unknown, and sd and unknown stay null.
            when (reader.selectName(options)) {
                0 -> sd = nullableFormatDtoAdapter.fromJson(reader)
                1 -> hd = nullableFormatDtoAdapter.fromJson(reader)
                2 -> unknown = nullableFormatDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FormatsDto(sd = sd, hd = hd, unknown = unknown)
    }

    override fun toJson(writer: JsonWriter, value_: FormatsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SD")
        nullableFormatDtoAdapter.toJson(writer, value_.sd)
        writer.name("HD")
        nullableFormatDtoAdapter.toJson(writer, value_.hd)
        writer.name("UNKNOWN")
        nullableFormatDtoAdapter.toJson(writer, value_.unknown)
        writer.endObject()
    }

    /**
     * Capacity 32 equals the label length: 21 prefix characters, 10 for FormatsDto and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(capacity = 32){ append("GeneratedJsonAdapter(").append("FormatsDto").append(')') }
}
