/*
 * Maps GenreDto to and from a JSON object with id and title keys, both handled by one String
 * adapter that is fetched from Moshi at construction. Unknown keys are skipped on read, and toJson
 * emits id then title.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class GenreDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GenreDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "title",
        )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    override fun fromJson(reader: JsonReader): GenreDto {
        var id: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Option 0 is id and option 1 is title. A key seen twice keeps its last value, and a
            // missing key leaves null.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GenreDto(id = id, title = title)
    }

    /**
     * The check throws before beginObject, so a null value leaves the writer untouched.
     */
    override fun toJson(writer: JsonWriter, value_: GenreDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * Capacity 30 fits the label exactly: 21 prefix characters, 8 for GenreDto and 1 parenthesis.
     */
    override fun toString(): String = buildString(capacity = 30){ append("GeneratedJsonAdapter(").append("GenreDto").append(')') }
}
