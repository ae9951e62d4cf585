/*
 * Maps a JSON style object with the keys imageUrl, backgroundColor and textColor onto
 * ImmersiveWidgetDto.CtaDto.CtaStyleDto and back. Every field is optional, so reading never throws
 * for a missing or null key. One nullable String adapter serves all three fields in both
 * directions.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_CtaDto_CtaStyleDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.CtaDto.CtaStyleDto>() {
    private val options: Options = Options.of(
        "imageUrl", "backgroundColor",
        "textColor"
    )

    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "imageUrl"
    )

    public override fun fromJson(reader: JsonReader): ImmersiveWidgetDto.CtaDto.CtaStyleDto {
        var imageUrl: String? = null
        var backgroundColor: String? = null
        var textColor: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit null and an absent key both leave the field null, so the DTO cannot
                // tell the two cases apart.
                0 -> imageUrl = nullSafe.fromJson(reader)
                1 -> backgroundColor = nullSafe.fromJson(reader)
                2 -> textColor = nullSafe.fromJson(reader)
                -1 -> {
                    // A key not in options is dropped along with its entire value, however deeply
                    // nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ImmersiveWidgetDto.CtaDto.CtaStyleDto(
            imageUrl = imageUrl,
            backgroundColor = backgroundColor,
            textColor = textColor
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.CtaDto.CtaStyleDto?
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All three keys are written even when null. Whether nulls show up in the output depends
        // on the writer's serializeNulls setting.
        writer.name("imageUrl")
        nullSafe.toJson(
            writer,
            value_.imageUrl
        )
        writer.name("backgroundColor")
        nullSafe.toJson(
            writer,
            value_.backgroundColor
        )
        writer.name("textColor")
        nullSafe.toJson(
            writer,
            value_.textColor
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(59) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.CtaDto.CtaStyleDto")
            append(')')
        }
}
