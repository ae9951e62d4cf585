/*
 * Converts RestartRequiredEventEntity.BelnoVan to and from a JSON object whose only known key is
 * immediate. The value is read and written through one Boolean adapter taken from Moshi.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

@Suppress("unused")
public class RestartRequiredEventEntity_BelnoVanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RestartRequiredEventEntity.BelnoVan>() {
    /**
     * With one entry, selectName returns 0 for immediate and -1 for every other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "immediate"
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "immediate")

    override fun toString(): String = buildString(61) {
            append("GeneratedJsonAdapter(").append("RestartRequiredEventEntity.BelnoVan").append(')')
        }

    override fun fromJson(reader: JsonReader): RestartRequiredEventEntity.BelnoVan {
        var immediate: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws, and a repeated key overwrites the earlier value.
                0 -> immediate = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("immediate",
                        "immediate", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Input such as {} or {"other":1} reaches here with immediate still null and throws
        // missingProperty. Input such as {"immediate":false,"other":1} yields immediate = false.
        return RestartRequiredEventEntity.BelnoVan(
            immediate = immediate ?: throw JsonUtil.missingProperty("immediate", "immediate", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: RestartRequiredEventEntity.BelnoVan?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output is always exactly {"immediate":<value>}.
        writer.beginObject()
        writer.name("immediate")
        booleanAdapter.toJson(writer, value_.immediate)
        writer.endObject()
    }
}
