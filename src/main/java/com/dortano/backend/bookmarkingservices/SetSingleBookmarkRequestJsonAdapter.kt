/*
 * Converts SetSingleBookmarkRequest to and from a JSON object with one required key,
 * streamPositionSeconds. While reading, the adapter tracks whether the key was seen in a nullable
 * local and skips every other key. It builds the request only after the object is closed, so an
 * absent key and a null value both end in an exception rather than a default of zero.
 */
package com.dortano.backend.bookmarkingservices

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SetSingleBookmarkRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SetSingleBookmarkRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("streamPositionSeconds")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "streamPositionSeconds")

    override fun fromJson(reader: JsonReader): SetSingleBookmarkRequest {
        // When this is null after the loop, the key was never present.
        var streamPositionSeconds: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once. With duplicate keys, the last one wins.
                0 -> streamPositionSeconds = longAdapter.fromJson(reader) ?: throw
                    JsonUtil.unexpectedNull("streamPositionSeconds", "streamPositionSeconds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The exception is thrown after endObject, so the whole object has been consumed first.
        return SetSingleBookmarkRequest(streamPositionSeconds ?: throw
        JsonUtil.missingProperty("streamPositionSeconds",
            "streamPositionSeconds", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SetSingleBookmarkRequest?) {
        if (value_ == null) {
            // A null request is rejected here; a caller that wants nulls must wrap the adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamPositionSeconds")
        // The value is unboxed from the data class field and written as a JSON number.
        longAdapter.toJson(writer, value_.streamPositionSeconds)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(46) { append("GeneratedJsonAdapter(").append("SetSingleBookmarkRequest").append(')') }
    }
}
