/*
 * Converts SettingsHelpWidgetDto.Item, a title and description pair, to and from JSON.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SettingsHelpWidgetDto_ItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsHelpWidgetDto.Item>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "description")

    /**
     * One String adapter handles both title and description, in both directions.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Unlike the other adapters here, this one checks neither for null nor for missing keys.
     * Whatever the string adapter returns, or null when a key is absent, goes straight into the
     * constructor. Unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): SettingsHelpWidgetDto.Item {
        var title: String? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> title = this.stringAdapter.fromJson(reader)
                1 -> description = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SettingsHelpWidgetDto.Item(
            title = title,
            description = description,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SettingsHelpWidgetDto.Item?,
    ) {
        // A null item is refused unless the adapter is wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SettingsHelpWidgetDto.Item)"
}
