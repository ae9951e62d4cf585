/*
 * Converts Facts to and from a JSON object with Moshi. A single nullable String delegate, resolved
 * at construction, reads and writes both factIcon and factText. fromJson requires neither key,
 * keeps the last value of a repeated key and skips unknown keys, so {} gives Facts(null, null).
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import kotlin.collections.emptySet

class FactsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Facts>() {

    /**
     * Index 0 is factIcon and index 1 is factText, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("factIcon", "factText")

    private val factIconAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "factIcon")

    override fun fromJson(reader: JsonReader): Facts {
        var factIcon: String? = null
        var factText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    factIcon = factIconAdapter.fromJson(reader)
                }
                1 -> {
                    // factText reuses factIconAdapter, since both properties are nullable Strings.
                    factText = factIconAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Facts(
            factIcon,
            factText,
        )
    }

    override fun toJson(writer: JsonWriter, value: Facts?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("factIcon")
        factIconAdapter.toJson(writer, value.factIcon)
        writer.name("factText")
        factIconAdapter.toJson(writer, value.factText)
        writer.endObject()
    }

    /**
     * Capacity 27 is the exact length: 21 for "GeneratedJsonAdapter(", 5 for Facts and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Facts").append(')')
    }
}
