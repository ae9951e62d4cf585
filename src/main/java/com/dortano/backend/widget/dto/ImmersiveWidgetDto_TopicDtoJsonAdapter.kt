/*
 * Maps a topic between JSON and ImmersiveWidgetDto.TopicDto with Moshi. The JSON key "iconText"
 * feeds the labelKey property, while "iconImage" maps to a property of the same name. toJson
 * writes the same two keys back in that order. Both values are required: fromJson rejects an
 * explicit null as soon as it is read, and a missing key once the object closes, so a TopicDto is
 * only built with both strings set.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_TopicDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImmersiveWidgetDto.TopicDto>() {
    /**
     * selectName returns 0 for "iconText", 1 for "iconImage" and -1 for any other key, which is
     * what the when branches below switch on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iconText", "iconImage")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(),
            "labelKey")

    override fun toString(): String {
        val sb = StringBuilder(49)
        sb.append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.TopicDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ImmersiveWidgetDto.TopicDto {
        return reader.run {
            var labelKey: String? = null
            var iconImage: String? = null
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        labelKey = stringAdapter.fromJson(reader)
                        if (labelKey == null) {
                            // A key present with a JSON null fails here, before the rest of the
                            // object is read.
                            throw JsonUtil.unexpectedNull("labelKey", "iconText", reader)
                        }
                    }

                    1 -> {
                        iconImage = stringAdapter.fromJson(reader)
                        if (iconImage == null) {
                            throw JsonUtil.unexpectedNull("iconImage", "iconImage", reader)
                        }
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            if (labelKey == null) {
                // This is checked only after endObject, so a key that never appeared is reported
                // once the whole object has been consumed.
                throw JsonUtil.missingProperty("labelKey", "iconText", reader)
            }
            if (iconImage == null) {
                throw JsonUtil.missingProperty("iconImage", "iconImage", reader)
            }
            ImmersiveWidgetDto.TopicDto(
                    labelKey = labelKey,
                    iconImage = iconImage)
        }
    }

    override fun toJson(writer: JsonWriter, value: ImmersiveWidgetDto.TopicDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("iconText")
            stringAdapter.toJson(writer, value.labelKey)
            name("iconImage")
            stringAdapter.toJson(writer, value.iconImage)
            endObject()
        }
    }
}
