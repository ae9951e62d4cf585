/*
 * Reads and writes MetaDto as a JSON object with the single key matchReason, whose value goes
 * through Moshi's String adapter. On read, every other key is skipped, and an absent key leaves
 * the field null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MetaDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("matchReason")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "matchReason")

    override fun fromJson(reader: JsonReader): MetaDto {
        reader.beginObject()
        var matchReason: String? = null
        while (reader.hasNext()) {
            // selectName returns 0 for matchReason and -1 for anything else. If matchReason is
            // repeated, the last value is kept.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> matchReason = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MetaDto(
            matchReason = matchReason
        )
    }

    /**
     * A null argument throws instead of writing JSON null. Callers that need null must wrap this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: MetaDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("matchReason")
        stringAdapter.toJson(writer, value_.matchReason)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 29 is the exact length: 21 prefix characters, 7 for MetaDto and 1 for the
        // parenthesis.
        return StringBuilder(29).append("GeneratedJsonAdapter(").append("MetaDto").append(')').toString()
    }
}
