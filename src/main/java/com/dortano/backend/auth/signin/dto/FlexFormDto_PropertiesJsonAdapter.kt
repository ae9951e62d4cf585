/*
 * Converts FlexFormDto.Properties to and from a JSON object whose only recognised key is
 * "targetApi", which is read and written through a Moshi String adapter. Other keys are skipped,
 * and the value must be both present and non-null.
 */
package com.dortano.backend.auth.signin.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class FlexFormDto_PropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FlexFormDto.Properties>() {
    private val options: JsonReader.Options = JsonReader.Options.of("targetApi")

    private val targetApiAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "targetApi")

    override fun fromJson(reader: JsonReader): FlexFormDto.Properties {
        reader.beginObject()
        var targetApi: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for "targetApi" fails here at once, before the missing-key check
                // after the loop is reached.
                0 -> targetApi = targetApiAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("targetApi", "targetApi", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // targetApi can still be null here only when the key never appeared, as in {} or
        // {"other":1}, and that case throws.
        return FlexFormDto.Properties(targetApi ?: throw JsonUtil.missingProperty("targetApi", "targetApi", reader))
    }

    override fun toJson(writer: JsonWriter, value: FlexFormDto.Properties?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("targetApi")
        targetApiAdapter.toJson(writer, value.targetApi)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FlexFormDto.Properties)"
}
