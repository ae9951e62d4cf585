/*
 * Converts PlacementTagsDto to and from a JSON object with the keys primary and value. The flag
 * uses Moshi's boxed Boolean adapter and the text uses its String adapter. Reading accepts the
 * keys in any order, skips unknown ones and leaves absent ones null. Writing always emits both
 * keys in the same order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementTagsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PlacementTagsDto>() {
    /**
     * Index 0 is primary and index 1 is value, and the when branches in fromJson depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("primary", "value")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "primary")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): PlacementTagsDto {
        reader.beginObject()
        var primary: Boolean? = null
        var value: String? = null
        while (reader.hasNext()) {
            // A key that appears twice overwrites the earlier value. For example,
            // {"primary":true,"primary":false} yields false.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> primary = booleanAdapter.fromJson(reader)

                1 -> value = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return PlacementTagsDto(
            primary = primary,
            value = value
        )
    }

    /**
     * A null argument throws. Null fields inside a non-null value are passed to their adapters,
     * and the writer's serializeNulls setting decides whether they are written.
     */
    override fun toJson(writer: JsonWriter, value_: PlacementTagsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primary")
        booleanAdapter.toJson(writer, value_.primary)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 38 is the exact length: 21 prefix characters, 16 for PlacementTagsDto and 1
        // for the parenthesis.
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("PlacementTagsDto").append(')').toString()
    }
}
