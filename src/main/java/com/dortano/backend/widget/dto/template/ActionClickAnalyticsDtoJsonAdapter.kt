/*
 * Converts ActionClickAnalyticsDto to and from a JSON object with the keys "actionName" and
 * "data". fromJson reads each known key into a nullable local and skips unknown keys. It builds
 * the DTO only after endObject, once both keys have been seen. toJson always writes both keys in
 * the same order. The two delegate adapters are resolved once from the Moshi instance and reused
 * for every call.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ActionClickAnalyticsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionClickAnalyticsDto>() {
    /**
     * selectName returns the index of a name in this list, so the when branches 0 and 1 depend on
     * this exact order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionName",
            "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "action")

    private val mapAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "data")

    public override fun fromJson(reader: JsonReader): ActionClickAnalyticsDto {
        var action: String? = null
        var data: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key fails here at once, before the
                // missing-property checks run.
                0 -> action = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("action", "actionName", reader)
                1 -> data = mapAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and that is reported here; a repeated
        // key simply overwrites the earlier value.
        return ActionClickAnalyticsDto(
            action = action ?: throw JsonUtil.missingProperty("action", "actionName", reader),
            data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: ActionClickAnalyticsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionName")
        stringAdapter.toJson(writer, value.action)
        writer.name("data")
        mapAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("ActionClickAnalyticsDto").append(')')
    }
}
