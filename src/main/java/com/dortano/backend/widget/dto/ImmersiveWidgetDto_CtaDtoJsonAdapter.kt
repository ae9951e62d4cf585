/*
 * Converts a call-to-action JSON object to and from ImmersiveWidgetDto.CtaDto with Moshi. The JSON
 * keys "label", "analytics" and "style" map onto labelKey, ctaClickAnalytics and ctaStyle, while
 * "action" and "infoText" keep their names. Reading collects each key into a local variable, hands
 * the nested analytics and style objects to adapters taken from the Moshi instance, and builds the
 * DTO after the closing brace. Only action is required. Writing emits all five keys under the same
 * names, so fromJson can read the output back.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_CtaDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.CtaDto>() {
    /**
     * Key order fixes the index selectName returns, so the when branches in fromJson must follow
     * this list. A key that is not listed yields -1.
     */
    private val options: Options = Options.of(
        "action", "label", "analytics", "style",
        "infoText"
    )

    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "action"
    )

    /**
     * This same String adapter also reads and writes infoText, so the name passed here does not
     * tie it to a single key.
     */
    private val nullSafe_ctaDto_label: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "labelKey"
    )

    private val nullSafe_ctaDto_ctaClickAnalytics:
        JsonAdapter<ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto?> =
        moshi.adapter(
            ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto::class.java,
            emptySet(), "ctaClickAnalytics"
        )

    private val nullSafe_ctaDto_ctaStyle: JsonAdapter<ImmersiveWidgetDto.CtaDto.CtaStyleDto?> =
        moshi.adapter(
            ImmersiveWidgetDto.CtaDto.CtaStyleDto::class.java, emptySet(),
            "ctaStyle"
        )

    public override fun fromJson(reader: JsonReader): ImmersiveWidgetDto.CtaDto {
        var action: String? = null
        var labelKey: String? = null
        var ctaClickAnalytics: ImmersiveWidgetDto.CtaDto.CtaClickAnalyticsDto? = null
        var ctaStyle: ImmersiveWidgetDto.CtaDto.CtaStyleDto? = null
        var infoText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for action fails here with unexpectedNull. An absent
                // action fails after the loop with missingProperty, which keeps "sent as null"
                // apart from "not sent".
                0 -> action = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "action",
                    "action",
                    reader
                )
                1 -> labelKey = nullSafe_ctaDto_label.fromJson(
                    reader
                )
                2 -> ctaClickAnalytics =
                    nullSafe_ctaDto_ctaClickAnalytics.fromJson(reader)
                3 -> ctaStyle =
                    nullSafe_ctaDto_ctaStyle.fromJson(reader)
                4 -> infoText = nullSafe_ctaDto_label.fromJson(
                    reader
                )
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value. skipValue drops the whole value, including a nested object
                    // or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader just past this object, where an enclosing
        // adapter continues.
        reader.endObject()
        return ImmersiveWidgetDto.CtaDto(
            action = action ?: throw JsonUtil.missingProperty(
                "action",
                "action",
                reader
            ),
            labelKey = labelKey,
            ctaClickAnalytics = ctaClickAnalytics,
            ctaStyle = ctaStyle,
            infoText = infoText
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.CtaDto?
    ) {
        if (value_ == null) {
            // A null top-level value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null. Whether such a key appears as null or
        // is dropped depends on the writer's serializeNulls setting.
        writer.name("action")
        nullSafe.toJson(
            writer,
            value_.action
        )
        writer.name("label")
        nullSafe_ctaDto_label.toJson(
            writer,
            value_.labelKey
        )
        writer.name("analytics")
        nullSafe_ctaDto_ctaClickAnalytics.toJson(
            writer,
            value_.ctaClickAnalytics
        )
        writer.name("style")
        nullSafe_ctaDto_ctaStyle.toJson(
            writer,
            value_.ctaStyle
        )
        writer.name("infoText")
        nullSafe_ctaDto_label.toJson(
            writer,
            value_.infoText
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(47) {
            // The capacity of 47 equals the label's length (21 + 25 + 1), so the builder never has
            // to grow.
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.CtaDto")
            append(')')
        }
}
