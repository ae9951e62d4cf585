/*
 * Maps GenreListDto to and from a JSON object whose genre and subgenre keys hold arrays of genre
 * objects. One list adapter, built from Moshi for List<GenreDto>, reads and writes both arrays and
 * hands each element to the GenreDto adapter.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class GenreListDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GenreListDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "genre",
            "subgenre",
        )
    private val nullableListOfGenreDtoAdapter: JsonAdapter<List<GenreDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GenreDto::class.java),
            emptySet(), "genre")

    override fun fromJson(reader: JsonReader): GenreListDto {
        var genre: List<GenreDto>? = null
        var subgenre: List<GenreDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent key leaves its list null, which differs from an empty array [], which
                // yields an empty list.
                0 -> genre = nullableListOfGenreDtoAdapter.fromJson(reader)
                1 -> subgenre = nullableListOfGenreDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GenreListDto(genre = genre, subgenre = subgenre)
    }

    /**
     * Writes genre before subgenre, whatever order they were read in.
     */
    override fun toJson(writer: JsonWriter, value_: GenreListDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("genre")
        nullableListOfGenreDtoAdapter.toJson(writer, value_.genre)
        writer.name("subgenre")
        nullableListOfGenreDtoAdapter.toJson(writer, value_.subgenre)
        writer.endObject()
    }

    /**
     * Capacity 34 matches the label: 21 prefix characters, 12 for GenreListDto and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(capacity = 34){
             append("GeneratedJsonAdapter(").append("GenreListDto").append(')') }
}
