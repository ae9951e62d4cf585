/*
 * Reads and writes PageLoadAnalyticsDto, mapping the property state to the JSON key stateName and
 * data to a nested object of string values. The string field goes through a String adapter, and
 * the map goes through a Map<String, String> adapter built from a parameterized type. Both keys
 * are required and must not be null. Unknown keys are skipped.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class PageLoadAnalyticsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageLoadAnalyticsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
            "stateName",
            "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "state")

    /**
     * Built from Types.newParameterizedType so that Moshi resolves an adapter for the full
     * Map<String, String> type rather than a raw Map.
     */
    private val mapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
            emptySet(), "data")

    public override fun fromJson(reader: JsonReader): PageLoadAnalyticsDto {
        var state: String? = null
        var `data`: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each error names the Kotlin property first and the JSON key second, which is why
                // state and stateName differ here.
                0 -> state = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("state", "stateName", reader)
                1 -> `data` = mapAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty JSON object {} as data is valid and gives an empty map. Only an absent or null
        // data key fails.
        return PageLoadAnalyticsDto(
            state = state ?: throw JsonUtil.missingProperty("state", "stateName", reader),
            data = `data` ?: throw JsonUtil.missingProperty("data_", "data", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: PageLoadAnalyticsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Written under stateName, the same key that fromJson reads, so a written object can be
        // read back.
        writer.name("stateName")
        stringAdapter.toJson(writer, value.state)
        writer.name("data")
        mapAdapter.toJson(writer, value.`data`)
        writer.endObject()
    }

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PageLoadAnalyticsDto").append(')')
    }
}
