/*
 * Converts one GenreListEntity.GenreEntity to and from a JSON object with the keys id, title, code
 * and primary. The three string fields share a single string adapter, while primary uses a Boolean
 * adapter typed as nullable. Reading accepts the keys in any order, skips unknown ones and builds
 * the entity after the closing brace. Writing always emits all four keys in the order of options.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GenreListEntity_GenreEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<GenreListEntity.GenreEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "code",
        "primary"
    )

    /**
     * Shared by id, title and code; the "id" label does not limit it to that field.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    /**
     * javaObjectType requests java.lang.Boolean rather than the primitive boolean, matching the
     * nullable primary field.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "primary"
    )

    override fun fromJson(reader: JsonReader): GenreListEntity.GenreEntity? {
        return reader.run {
            var id: String? = null
            var title: String? = null
            var code: String? = null
            var primary: Boolean? = null
            beginObject()
            while (hasNext()) {
                // Branch numbers 0 to 3 match the positions of id, title, code and primary in
                // options.
                when (selectName(options)) {
                    0 -> id = stringAdapter.fromJson(reader)
                    1 -> title = stringAdapter.fromJson(reader)
                    2 -> code = stringAdapter.fromJson(reader)
                    // A missing primary key leaves primary null rather than false.
                    3 -> primary = booleanAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            GenreListEntity.GenreEntity(
                id = id,
                title = title,
                code = code,
                primary = primary
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GenreListEntity.GenreEntity?) {
        // Throws for a null entity; callers writing nullable values must wrap this adapter with
        // nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("id")
            stringAdapter.toJson(writer, value_.id)
            name("title")
            stringAdapter.toJson(writer, value_.title)
            name("code")
            stringAdapter.toJson(writer, value_.code)
            name("primary")
            booleanAdapter.toJson(writer, value_.primary)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GenreListEntity.GenreEntity)"
    }
}
