/*
 * Reads and writes ListWidgetItemDto as a JSON object with the keys iconText and iconImage, both
 * parsed by one String adapter. Reading rejects a JSON null value immediately and a missing key
 * only after the object closes, and it skips unknown keys. Writing emits both keys in that order
 * and rejects a null DTO.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ListWidgetItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListWidgetItemDto>() {
    /**
     * Index 0 is iconText and index 1 is iconImage, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "iconText",
            "iconImage")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "iconText")

    public override fun fromJson(reader: JsonReader): ListWidgetItemDto {
        var iconText: String? = null
        var iconImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws unexpectedNull at once. A repeated key overwrites the
                // earlier value.
                0 -> iconText = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("iconText", "iconText", reader)
                1 -> iconImage = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("iconImage", "iconImage", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"iconImage":"i"}, iconText is still null at this point, so missingProperty is
        // thrown for iconText.
        return ListWidgetItemDto(
            iconText = iconText ?: throw JsonUtil.missingProperty("iconText", "iconText", reader),
            iconImage = iconImage ?: throw JsonUtil.missingProperty("iconImage", "iconImage",
                    reader),
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: ListWidgetItemDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iconText")
        stringAdapter.toJson(writer, value.iconText)
        writer.name("iconImage")
        stringAdapter.toJson(writer, value.iconImage)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ListWidgetItemDto").append(')')
    }
}
