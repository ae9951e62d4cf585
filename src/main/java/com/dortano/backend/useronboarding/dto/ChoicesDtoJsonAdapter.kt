/*
 * Reads and writes ChoicesDto as a JSON object with one key, "uuids". The list itself is handed to
 * a Moshi list-of-String adapter. fromJson walks the object's keys, keeps the last "uuids" value
 * it sees, and then requires that one was found. toJson writes the same single key.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ChoicesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChoicesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("uuids")

    private val uuidsAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "uuids")

    override fun toString(): String = "GeneratedJsonAdapter(${"ChoicesDto"})"

    override fun fromJson(reader: JsonReader): ChoicesDto {
        var uuids: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "uuids" and -1 for any other key; -1 leaves the name unread,
            // so the name must be skipped before its value.
            when (reader.selectName(options)) {
                0 -> uuids = uuidsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "uuids",
                    "uuids",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs after endObject, so {} fails here as a missing property, while {"uuids":null}
        // has already failed in the loop.
        return ChoicesDto(
            uuids = uuids ?: throw JsonUtil.missingProperty("uuids", "uuids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChoicesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuids")
        uuidsAdapter.toJson(writer, value.uuids)
        writer.endObject()
    }
}
