/*
 * Reads and writes SectionDto as a JSON object whose only known key is rows, passing the list to a
 * Moshi adapter for List<RowDto>.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SectionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionDto>() {
    private val options = JsonReader.Options.of("rows")

    private val listAdapter: JsonAdapter<List<RowDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, RowDto::class.java),
            emptySet(),
            "rows"
        )

    override fun fromJson(reader: JsonReader): SectionDto {
        // Stays null when rows is absent, so an empty object yields SectionDto(rows = null). A
        // repeated rows key keeps the last value.
        var rows: List<RowDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rows = listAdapter.fromJson(reader)
                -1 -> {
                    // Other keys are skipped, name and value together.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SectionDto(
            rows = rows
        )
    }

    override fun toJson(writer: JsonWriter, value: SectionDto?) {
        // Only a null SectionDto itself is rejected. A null rows list is passed to the list
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rows")
        listAdapter.toJson(writer, value.rows)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(32) {
            append("GeneratedJsonAdapter").append('(').append("SectionDto").append(')')
        }
}
