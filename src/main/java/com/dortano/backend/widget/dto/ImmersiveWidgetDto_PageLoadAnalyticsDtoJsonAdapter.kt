/*
 * Reads and writes ImmersiveWidgetDto.PageLoadAnalyticsDto, mapping the JSON key "stateName" to
 * the state property and "data" to a required map from String to String. Reading gathers both
 * values and skips unknown keys. A JSON null fails at once, and a missing key fails when the DTO
 * is built. Writing uses the same two keys, so output parses back through fromJson.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ImmersiveWidgetDto_PageLoadAnalyticsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.PageLoadAnalyticsDto>() {
    private val options: Options = Options.of("stateName", "data")

    /**
     * The "state" label passed here does not decide the JSON key. The key comes from options and
     * from the name written in toJson.
     */
    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "state"
    )

    private val data: JsonAdapter<Map<String, String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableMap::class.java,
                String::class.java,
                String::class.java
            ),
            emptySet(), "data"
        )

    public override fun fromJson(reader: JsonReader):
        ImmersiveWidgetDto.PageLoadAnalyticsDto {
        var state: String? = null
        var data: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // unexpectedNull receives the property name state and the JSON key stateName, so
                // the error can name both.
                0 -> state = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "state",
                    "stateName",
                    reader
                )
                // An empty JSON object {} is a valid non-null map and passes. Only an explicit
                // null fails here.
                1 -> data = this.data.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull(
                        "data_",
                        "data",
                        reader
                    )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked in order, so if both keys are missing the error reports state.
        return ImmersiveWidgetDto.PageLoadAnalyticsDto(
            state = state ?: throw JsonUtil.missingProperty(
                "state",
                "stateName",
                reader
            ),
            data = data ?: throw JsonUtil.missingProperty(
                "data_",
                "data",
                reader
            )
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.PageLoadAnalyticsDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The value is written under stateName to match options, so writing and reading agree on
        // the key.
        writer.name("stateName")
        nullSafe.toJson(
            writer,
            value_.state
        )
        writer.name("data")
        data.toJson(
            writer,
            value_.data
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(61) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.PageLoadAnalyticsDto")
            append(')')
        }
}
