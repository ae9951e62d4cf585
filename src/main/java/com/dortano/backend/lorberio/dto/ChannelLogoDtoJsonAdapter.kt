/*
 * Reads and writes ChannelLogoDto as a JSON object whose capitalised keys Default, Dark and Light
 * fill the lowercase properties default, dark and light. Reading walks the object once, keeps the
 * last value seen for each key and skips any other key. A key that is missing stays null. Writing
 * emits all three keys in that fixed order, and it throws rather than write a null object.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ChannelLogoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChannelLogoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Default", "Dark", "Light")

    /**
     * This adapter is typed as nullable, so a JSON null for any of the three keys is kept as null
     * rather than rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "default"
    )

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    public override fun fromJson(reader: JsonReader): ChannelLogoDto {
        var `default`: String? = null
        var dark: String? = null
        var light: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> `default` = stringAdapter.fromJson(reader)
                1 -> dark = stringAdapter.fromJson(reader)
                2 -> light = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChannelLogoDto(
            `default` = `default`,
            dark = dark,
            light = light
        )
    }

    public override fun toJson(writer: JsonWriter, value: ChannelLogoDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Default")
        stringAdapter.toJson(writer, value.`default`)
        writer.name("Dark")
        stringAdapter.toJson(writer, value.dark)
        writer.name("Light")
        stringAdapter.toJson(writer, value.light)
        writer.endObject()
    }

    /**
     * The capacity of 36 is the exact length: 21 for the prefix, 14 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ChannelLogoDto").append(')')
    }
}
