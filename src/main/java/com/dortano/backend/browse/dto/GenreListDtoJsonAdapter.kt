/*
 * Converts GenreListDto to and from a JSON object with optional genre and subgenre arrays.
 * fromJson matches names by their index in the options table, skips anything else and leaves
 * absent arrays null. toJson writes both names every time, genre first.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GenreListDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GenreListDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("genre", "subgenre")

    /**
     * Both properties share this one List<GenreDto> adapter, which Moshi builds on top of the
     * adapter it resolves for GenreDto.
     */
    private val genreListAdapter: JsonAdapter<List<GenreDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java,
        GenreDto::class.java), emptySet(), "genre")

    override fun fromJson(reader: JsonReader): GenreListDto {
        var genre: List<GenreDto>? = null
        var subgenre: List<GenreDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> genre = genreListAdapter.fromJson(reader)
                1 -> subgenre = genreListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole unknown value, however deeply nested, before
                    // the loop tests hasNext again.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both arguments may be null, so an empty object {} yields GenreListDto(null, null).
        return GenreListDto(
            genre = genre,
            subgenre = subgenre
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenreListDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("genre")
        genreListAdapter.toJson(writer, value_.genre)
        writer.name("subgenre")
        genreListAdapter.toJson(writer, value_.subgenre)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GenreListDto").append(')')
    }
}
