/*
 * Converts SettingsHelpWidgetDto.Help, an object with a single required list of help items, to and
 * from JSON.
 */
package com.dortano.backend.widget.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SettingsHelpWidgetDto_HelpJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsHelpWidgetDto.Help>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    /**
     * Non-nullable list adapter whose elements use whatever adapter the Moshi instance supplies
     * for SettingsHelpWidgetDto.Item.
     */
    private val listAdapter: JsonAdapter<List<SettingsHelpWidgetDto.Item>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SettingsHelpWidgetDto.Item::class.java,
            ),
            emptySet(),
            "list",
        )

    override fun fromJson(reader: JsonReader): SettingsHelpWidgetDto.Help {
        var list: List<SettingsHelpWidgetDto.Item>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null under list fails here with unexpectedNull. A missing list key
                    // fails after the loop with missingProperty, so the two cases raise different
                    // errors.
                    list = this.listAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "list",
                        "list",
                        reader,
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If list is still null at this point, the key never appeared.
        return SettingsHelpWidgetDto.Help(
            list = list ?: throw JsonUtil.missingProperty("list", "list", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SettingsHelpWidgetDto.Help?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        this.listAdapter.toJson(writer, value.list)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SettingsHelpWidgetDto.Help)"
}
