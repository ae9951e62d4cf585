/*
 * Reads and writes ActionsDto as a JSON object with the optional string keys expand, refresh and
 * open, sharing one String adapter from Moshi for all three. Keys are matched by their position in
 * the options list, and any other key is skipped.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ActionsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ActionsDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("expand", "refresh", "open")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "expand")

    override fun fromJson(reader: JsonReader): ActionsDto {
        var expand: String? = null
        var refresh: String? = null
        var `open`: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options, so 0, 1 and 2 must stay in the order
            // expand, refresh, open. -1 means an unlisted key, and both its name and value are
            // skipped to keep the reader aligned.
            when (reader.selectName(options)) {
                0 -> expand = stringAdapter.fromJson(reader)
                1 -> refresh = stringAdapter.fromJson(reader)
                2 -> `open` = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActionsDto(
                expand = expand,
                refresh = refresh,
                `open` = `open`
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three names are written even when a value is null; whether such pairs appear depends
        // on the writer's serializeNulls setting.
        writer.name("expand")
        stringAdapter.toJson(writer, value.expand)
        writer.name("refresh")
        stringAdapter.toJson(writer, value.refresh)
        writer.name("open")
        stringAdapter.toJson(writer, value.`open`)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ActionsDto").append(')') }
}
