/*
 * Maps BadgingUpsellBadging to and from a JSON object whose only recognised key is enabled. Unlike
 * the other badging adapters here, it requires that key to be present and non-null.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgingUpsellBadgingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BadgingUpsellBadging>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enabled")

    override fun fromJson(reader: JsonReader): BadgingUpsellBadging {
        // Kept as a nullable Boolean so the end of the loop can tell a missing key from a false
        // value.
        var enabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result from the boolean adapter is rejected at once, rather than falling
                // through to the missing-property check.
                0 -> enabled = booleanAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("enabled", "enabled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If no enabled key was seen, for example on input {}, construction fails with the
        // missingProperty exception.
        return BadgingUpsellBadging(
            enabled = enabled ?: throw JsonUtil.missingProperty("enabled", "enabled",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BadgingUpsellBadging?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BadgingUpsellBadging").append(')')
    }
}
