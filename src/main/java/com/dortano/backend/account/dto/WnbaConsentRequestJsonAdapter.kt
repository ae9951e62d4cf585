/*
 * Converts between a JSON object with one required "wnba" key and a WnbaConsentRequest, passing
 * the nested value to whatever adapter the given Moshi instance resolves for WnbaDto. Reading
 * loops over the keys, skips unknown ones, and builds the request only after the object closes.
 * Writing emits the single key.
 */
package com.dortano.backend.account.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WnbaConsentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WnbaConsentRequest>() {
    /**
     * Index 0 from selectName means "wnba"; any other key comes back as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wnba")

    private val wnbaAdapter: JsonAdapter<WnbaConsentRequest.WnbaDto> =
        moshi.adapter(WnbaConsentRequest.WnbaDto::class.java, emptySet(), "wnba")

    override fun fromJson(reader: JsonReader): WnbaConsentRequest {
        var wnba: WnbaConsentRequest.WnbaDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // If "wnba" is repeated, each read overwrites the last, so the final one wins.
                0 -> wnba = wnbaAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "wnba",
                    "wnba",
                    reader
                )
            }
        }
        reader.endObject()
        // Absence is checked only after endObject, so unknown keys before or after "wnba" do not
        // matter.
        return WnbaConsentRequest(
            wnba = wnba ?: throw JsonUtil.missingProperty("wnba", "wnba", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WnbaConsentRequest?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wnba")
        wnbaAdapter.toJson(writer, value_.wnba)
        writer.endObject()
    }

    override fun toString(): String {
        // 40 is exactly the length of the returned label: 21 for "GeneratedJsonAdapter(", 18 for
        // "WnbaConsentRequest" and 1 for ')'.
        val cap = 40
        return StringBuilder(cap).apply {
            append("GeneratedJsonAdapter(").append("WnbaConsentRequest").append(')')
        }.toString()
    }
}
