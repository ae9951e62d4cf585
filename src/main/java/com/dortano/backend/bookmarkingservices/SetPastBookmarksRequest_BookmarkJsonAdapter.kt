/*
 * Reads and writes one bookmark entry as a JSON object with three required keys. Reading goes
 * through each name in the object. It matches the name against the options table, decodes the
 * value with the matching typed adapter into a nullable local, and builds the entry after the
 * object is closed. Writing always emits the three keys in one fixed order, whatever order they
 * had on input.
 */
package com.dortano.backend.bookmarkingservices

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Instant

class SetPastBookmarksRequest_BookmarkJsonAdapter(moshi: Moshi) : JsonAdapter<SetPastBookmarksRequest.Bookmark>() {
    /**
     * The indexes follow this order: 0 is the position, 1 is the timestamp, and 2 is the variant
     * id. Reordering the names means the when branches in fromJson must change too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("streamPositionSeconds", "timestamp",
        "providerVariantId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
        "streamPositionSeconds")

    /**
     * Moshi has no built-in adapter for java.time.Instant, so the Moshi passed in must supply one
     * or construction fails.
     */
    private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
        "timestamp")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "providerVariantId")
    override fun fromJson(reader: JsonReader): SetPastBookmarksRequest.Bookmark {
        // These stay null until their key is seen, which lets the code tell an absent key from a
        // present one.
        var streamPositionSeconds: Long? = null
        var timestamp: Instant? = null
        var providerVariantId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any field throws here. If a key repeats, its last value wins.
                0 -> streamPositionSeconds = longAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("streamPositionSeconds", "streamPositionSeconds", reader)
                1 -> timestamp = instantAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("timestamp",
                    "timestamp", reader)
                2 -> providerVariantId = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required. The first one missing, checked in position, timestamp,
        // variant-id order, names the error.
        return SetPastBookmarksRequest.Bookmark(streamPositionSeconds ?: throw
                JsonUtil.missingProperty("streamPositionSeconds", "streamPositionSeconds", reader),timestamp ?:
        throw JsonUtil.missingProperty("timestamp", "timestamp", reader),
                providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId",
                    "providerVariantId", reader))
    }

    override fun toJson(writer: JsonWriter, value_: SetPastBookmarksRequest.Bookmark?) {
        if (value_ == null) {
            // A null entry is rejected here. Null list elements therefore fail when a request is
            // written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamPositionSeconds")
        longAdapter.toJson(writer, value_.streamPositionSeconds)
        writer.name("timestamp")
        instantAdapter.toJson(writer, value_.timestamp)
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(54) { append("GeneratedJsonAdapter(").append("SetPastBookmarksRequest.Bookmark").append(')') }
    }
}
