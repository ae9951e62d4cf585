/*
 * Converts a GenreListEntity to and from a JSON object with the keys genre and subgenre, both
 * lists of GenreListEntity.GenreEntity. A single list adapter from the Moshi instance serves both
 * keys, since they share one element type. fromJson fills two local lists in any key order and
 * builds the entity after the object ends. toJson writes genre, then subgenre.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GenreListEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GenreListEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "genre",
        "subgenre"
    )

    /**
     * Used for subgenre as well as genre, even though the label passed to Moshi is "genre".
     */
    private val genreAdapter: JsonAdapter<List<GenreListEntity.GenreEntity>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            GenreListEntity.GenreEntity::class.java
        ),
        emptySet(),
        "genre"
    )

    override fun toJson(writer: JsonWriter, value_: GenreListEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("genre")
        genreAdapter.toJson(
            writer,
            value_.genre
        )
        writer.name("subgenre")
        genreAdapter.toJson(
            writer,
            value_.subgenre
        )
        writer.endObject()
    }

    /**
     * Unlike the other adapters here, the return type is non-null: a new GenreListEntity is
     * returned unless the reader throws, with either list left null when its key is absent.
     */
    override fun fromJson(reader: JsonReader): GenreListEntity {
        var genre1: List<GenreListEntity.GenreEntity>? = null
        var subgenre1: List<GenreListEntity.GenreEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // 0 and 1 follow the order of names in options; an unknown key gives -1 and is skipped
            // name first, then value.
            when (reader.selectName(options)) {
                0 -> genre1 = genreAdapter.fromJson(reader)
                1 -> subgenre1 = genreAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GenreListEntity(
            genre = genre1,
            subgenre = subgenre1
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GenreListEntity)"
    }
}
