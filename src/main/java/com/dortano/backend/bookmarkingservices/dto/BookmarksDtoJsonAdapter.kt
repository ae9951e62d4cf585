/*
 * Converts BookmarksDto to and from a JSON object holding one required "bookmarks" array. The list
 * adapter comes from the given Moshi for List<BookmarkDto>, so each element is read and written by
 * whatever BookmarkDto adapter Moshi resolves, and one element lacking a required key fails the
 * whole parse.
 */
package com.dortano.backend.bookmarkingservices.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BookmarksDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BookmarksDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("bookmarks")

    private val bookmarksAdapter: JsonAdapter<List<BookmarkDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BookmarkDto::class.java), emptySet(),
        "bookmarks")

    public override fun fromJson(reader: JsonReader): BookmarksDto {
        var bookmarks: List<BookmarkDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An empty array yields an empty list and passes; only a JSON null or an
                    // absent key fails.
                    bookmarks = bookmarksAdapter.fromJson(reader)
                    if (bookmarks == null) {
                        throw JsonUtil.unexpectedNull("bookmarks", "bookmarks", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The absence check runs only after the whole object, including any skipped unknown keys,
        // has been consumed.
        return BookmarksDto(
            bookmarks = bookmarks ?: throw JsonUtil.missingProperty("bookmarks", "bookmarks", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: BookmarksDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookmarks")
        bookmarksAdapter.toJson(writer, value_.bookmarks)
        writer.endObject()
    }

    /**
     * 34 is the exact result length, one more than for BookmarkDto because BookmarksDto has 12
     * characters.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BookmarksDto").append(')')
    }
}
