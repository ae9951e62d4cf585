/*
 * Reads and writes ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto, where the JSON key "actionName"
 * holds the action property and "data" holds a map from String to String. Both fields are
 * required. A JSON null fails as soon as it is read, and an absent key fails only when the DTO is
 * built after the object closes. Unknown keys are skipped. Writing emits "actionName" and then
 * "data", matching the keys fromJson expects.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class
ImmersiveWidgetDto_CtaDto_CtaClickAnalyticsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto>() {
    private val options: Options = Options.of("actionName", "data")

    private val nullSafe_string: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "action"
    )

    // The parameterized type asks Moshi for a map adapter whose keys and values both go through
    // String handling. The nullable result type lets the null check below catch a JSON null.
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
        ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto {
        var action: String? = null
        var data: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // The error receives both the property name action and the JSON key actionName,
                // because the two differ.
                0 -> action = nullSafe_string.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "action",
                    "actionName",
                    reader
                )
                // A repeated key overwrites the earlier value, so only its last occurrence reaches
                // the DTO. An empty object {} is a valid map and passes.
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
        // The arguments are checked in order, so when both keys are missing the error reports
        // action first.
        return ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto(
            action = action ?: throw JsonUtil.missingProperty(
                "action",
                "actionName",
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
        value_: ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("actionName")
        nullSafe_string.toJson(
            writer,
            value_.action
        )
        writer.name("data")
        data.toJson(
            writer,
            value_.data
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(68) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto")
            append(')')
        }
}
