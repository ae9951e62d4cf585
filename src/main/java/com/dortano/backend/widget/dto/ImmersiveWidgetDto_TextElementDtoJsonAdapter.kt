/*
 * Converts ImmersiveWidgetDto.TextElementDto to and from JSON. label is a required String, and
 * style is an optional nested object whose conversion is delegated to a TextStyleDto adapter
 * obtained from Moshi. Reading collects both keys, ignoring unknown ones, and then builds the DTO.
 * Writing emits label and then style.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_TextElementDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.TextElementDto>() {
    private val options: Options = Options.of("label", "style")

    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "label"
    )

    /**
     * This adapter is looked up when the outer adapter is constructed, so Moshi must already be
     * able to provide a TextStyleDto adapter at that point.
     */
    private val nullSafe_textElementDto: JsonAdapter<ImmersiveWidgetDto.TextElementDto.TextStyleDto?> =
        moshi.adapter(
            ImmersiveWidgetDto.TextElementDto.TextStyleDto::class.java,
            emptySet(), "style"
        )

    public override fun fromJson(reader: JsonReader):
        ImmersiveWidgetDto.TextElementDto {
        var label: String? = null
        var style: ImmersiveWidgetDto.TextElementDto.TextStyleDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A null label fails here. An absent label fails after the loop, when the DTO is
                // constructed.
                0 -> label = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "label",
                    "label",
                    reader
                )
                // A null or missing style leaves style null, and the DTO is still built.
                1 -> style = nullSafe_textElementDto.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace is required before returning, so that a parent reader
        // resumes after this object.
        reader.endObject()
        return ImmersiveWidgetDto.TextElementDto(
            label = label ?: throw JsonUtil.missingProperty(
                "label",
                "label",
                reader
            ),
            style = style
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.TextElementDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        nullSafe.toJson(
            writer,
            value_.label
        )
        writer.name("style")
        // style is written even when null. Whether it appears in the output depends on the
        // writer's serializeNulls setting.
        nullSafe_textElementDto.toJson(
            writer,
            value_.style
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(55) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.TextElementDto")
            append(')')
        }
}
