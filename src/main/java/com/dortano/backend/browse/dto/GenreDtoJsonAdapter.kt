/*
 * Converts GenreDto to and from a JSON object whose four members are all optional. fromJson reads
 * the object in one pass and finds each name's slot by its index in the options table. It discards
 * unknown names, so any member not seen stays null. toJson writes all four names in a fixed order
 * and hands each value, null or not, to a delegate adapter taken from the Moshi instance given at
 * construction.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GenreDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GenreDto>() {
    /**
     * selectName returns a name's index in this table, so the when branches 0 to 3 depend on this
     * exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "code", "primary")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * javaObjectType requests the adapter for the boxed java.lang.Boolean, which matches the
     * nullable primary field.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType, emptySet(),
        "primary"
    )

    override fun fromJson(reader: JsonReader): GenreDto {
        var id: String? = null
        var title: String? = null
        var code: String? = null
        var primary: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                1 -> title = stringAdapter.fromJson(reader)
                2 -> code = stringAdapter.fromJson(reader)
                3 -> primary = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included,
                    // which leaves the reader at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Because no member is required, an empty object {} gives a GenreDto whose four fields are
        // all null.
        return GenreDto(
            id = id,
            title = title,
            code = code,
            primary = primary
        )
    }

    override fun toJson(writer: JsonWriter, value_: GenreDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("primary")
        booleanAdapter.toJson(writer, value_.primary)
        writer.endObject()
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GenreDto").append(')')
    }
}
