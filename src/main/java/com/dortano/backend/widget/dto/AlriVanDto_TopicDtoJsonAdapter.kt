/*
 * Converts TopicDto to and from a two-key JSON object, where the JSON key iconText carries the
 * labelKey property and iconImage carries iconImage. Both properties are required: a key with a
 * null value fails at once with unexpectedNull, and a key that never appears fails after the
 * object closes with missingProperty. One shared string adapter reads and writes both values, and
 * unknown keys are skipped.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

class AlriVanDto_TopicDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlriVanDto.TopicDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("iconText", "iconImage")

    /**
     * The adapter is requested under the name labelKey but also serves iconImage, since both are
     * plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "labelKey")

    override fun fromJson(reader: JsonReader): AlriVanDto.TopicDto {
        var labelKey: String? = null
        var iconImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    labelKey = stringAdapter.fromJson(reader)
                    if (labelKey == null) {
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
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after endObject, so keys are accepted in any order; for example
        // {"iconImage":"a"} reaches it with labelKey still null and fails.
        if (labelKey == null) {
            throw JsonUtil.missingProperty("labelKey", "iconText", reader)
        }
        if (iconImage == null) {
            throw JsonUtil.missingProperty("iconImage", "iconImage", reader)
        }
        return AlriVanDto.TopicDto(
            labelKey = labelKey,
            iconImage = iconImage,
        )
    }

    override fun toJson(writer: JsonWriter, value: AlriVanDto.TopicDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconText")
        stringAdapter.toJson(writer, value.labelKey)
        writer.name("iconImage")
        stringAdapter.toJson(writer, value.iconImage)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AlriVanDto.TopicDto)"
}
