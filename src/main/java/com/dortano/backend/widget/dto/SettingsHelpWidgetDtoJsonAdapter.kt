/*
 * Converts SettingsHelpWidgetDto to and from a JSON object with an optional helpArticles list and
 * an optional help object. Both values go to nested adapters and are passed straight to the
 * constructor. Absent keys and JSON nulls therefore both end up as null properties. toJson writes
 * the two keys back in the same order as the options table.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SettingsHelpWidgetDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SettingsHelpWidgetDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("helpArticles", "help")

    private val helpArticlesAdapter: JsonAdapter<List<SettingsHelpWidgetDto.Item>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SettingsHelpWidgetDto.Item::class.java,
            ),
            emptySet(),
            "helpArticles",
        )

    private val helpAdapter: JsonAdapter<SettingsHelpWidgetDto.Help?> =
        moshi.adapter(
            SettingsHelpWidgetDto.Help::class.java,
            emptySet(),
            "help",
        )

    /**
     * There are no required fields and no mask here. A repeated key keeps its last value, and
     * unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): SettingsHelpWidgetDto {
        var helpArticles: List<SettingsHelpWidgetDto.Item>? = null
        var help: SettingsHelpWidgetDto.Help? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> helpArticles = this.helpArticlesAdapter.fromJson(reader)
                1 -> help = this.helpAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SettingsHelpWidgetDto(
            helpArticles = helpArticles,
            help = help,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: SettingsHelpWidgetDto?,
    ) {
        // A null DTO is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("helpArticles")
        this.helpArticlesAdapter.toJson(writer, value.helpArticles)
        writer.name("help")
        this.helpAdapter.toJson(writer, value.help)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SettingsHelpWidgetDto)"
}
