/*
 * Converts SetPastBookmarksRequest to and from a JSON object whose only known key is "bookmarks".
 * The work on each list element is handed to the list adapter that Moshi resolves in the
 * constructor. Reading fills a nullable local and builds the request only after the object is
 * closed, so a missing or null list fails instead of defaulting to empty.
 */
package com.dortano.backend.bookmarkingservices

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SetPastBookmarksRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetPastBookmarksRequest>() {
    /**
     * Because "bookmarks" is the first name here, selectName returns 0 for it and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("bookmarks")

    private val bookmarksAdapter: JsonAdapter<List<SetPastBookmarksRequest.Bookmark>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SetPastBookmarksRequest.Bookmark::class.java),
        emptySet(), "bookmarks")
    override fun fromJson(reader: JsonReader): SetPastBookmarksRequest {
        var bookmarks: List<SetPastBookmarksRequest.Bookmark>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once. A repeated "bookmarks" key replaces the earlier
                // list.
                0 -> bookmarks = bookmarksAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("bookmarks", "bookmarks", reader)
                -1 -> {
                    // Unknown keys are dropped with their values, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty array passes this check, but an absent key does not.
        return SetPastBookmarksRequest(bookmarks ?: throw JsonUtil.missingProperty("bookmarks", "bookmarks", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SetPastBookmarksRequest?) {
        if (value_ == null) {
            // This adapter does not accept a null request; a caller that needs nulls must wrap it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bookmarks")
        bookmarksAdapter.toJson(writer, value_.bookmarks)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(45) { append("GeneratedJsonAdapter(").append("SetPastBookmarksRequest").append(')') }
    }
}
