/*
 * Reads and writes a genre entry as two optional string lists, genre and subgenre. One
 * List<String> delegate serves both keys. Unknown keys are skipped, and an absent or null list
 * stays null.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Genre
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class VodChannelScheduleItemDto_Data_GenreJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Genre>() {
    private val options: JsonReader.Options = JsonReader.Options.of("genre", "subgenre")

    /**
     * Despite its name, this delegate also decodes and encodes subgenre, since both fields have
     * the same List<String> type.
     */
    private val genreAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "genre",
    )

    /**
     * A capacity of 58 equals 21 prefix characters, plus 36 for the type name, plus 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("VodChannelScheduleItemDto.Data.Genre").append(')')
    }

    public override fun fromJson(reader: JsonReader): Genre {
        var _genre: List<String>? = null
        var _subgenre: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _genre = genreAdapter.fromJson(reader)
                // Unlike the required lists in Data, a null subgenre is accepted here.
                1 -> _subgenre = genreAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Genre(
            genre = _genre,
            subgenre = _subgenre,
        )
    }

    /**
     * A null Genre throws, and both keys are written on every call.
     */
    public override fun toJson(writer: JsonWriter, value_: Genre?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("genre")
        genreAdapter.toJson(writer, value_.genre)
        writer.name("subgenre")
        genreAdapter.toJson(writer, value_.subgenre)
        writer.endObject()
    }
}
