/*
 * Reads and writes a text style object whose only JSON key is textColor, mapping it to and from
 * TextStyleDto. Reading matches keys against the prebuilt options table, so unknown keys are
 * skipped and a missing or null textColor leaves the property null. Writing always emits the
 * textColor key.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlriVanDto_TextElementDto_TextStyleDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlriVanDto.TextElementDto.TextStyleDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("textColor")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "textColor")

    override fun fromJson(reader: JsonReader): AlriVanDto.TextElementDto.TextStyleDto {
        var textColor: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index into options (0 for textColor) or -1 for any other key;
            // a repeated textColor key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> textColor = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AlriVanDto.TextElementDto.TextStyleDto(
            textColor = textColor,
        )
    }

    override fun toJson(writer: JsonWriter, value: AlriVanDto.TextElementDto.TextStyleDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("textColor")
        stringAdapter.toJson(writer, value.textColor)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(AlriVanDto.TextElementDto.TextStyleDto)"
}
