/*
 * Converts HtmlWidgetDto to and from a JSON object with the keys "accessibility" and "content".
 * Both values are read and written through one shared String adapter from Moshi. Both properties
 * are nullable and take no defaults here, so a missing key just leaves null, and no presence mask
 * or reflective constructor is needed.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HtmlWidgetDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HtmlWidgetDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("accessibility", "content")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "accessibility")

    override fun fromJson(reader: JsonReader): HtmlWidgetDto {
        var accessibility: String? = null
        var content: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one, so the last
                // occurrence wins.
                0 -> accessibility = nullableStringAdapter.fromJson(reader)
                1 -> content = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return HtmlWidgetDto(
            accessibility = accessibility,
            content = content
        )
    }

    /**
     * Writes both names every time and passes null values on to the nullable adapter rather than
     * dropping the key here.
     */
    override fun toJson(writer: JsonWriter, value_: HtmlWidgetDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessibility")
        nullableStringAdapter.toJson(writer, value_.accessibility)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("HtmlWidgetDto").append(')')
    }
}
