/*
 * Reads and writes the one-key text style object with Moshi. fromJson walks the object once, keeps
 * the "textColor" value, and skips every other key together with its value before building the
 * style. toJson always emits exactly that one key. The options table and the String adapter are
 * built once per adapter instance and reused on every call, and key order in the JSON does not
 * matter.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_TextElementDto_TextStyleDtoJsonAdapter(moshi: Moshi) :
        JsonAdapter<ImmersiveWidgetDto.TextElementDto.TextStyleDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("textColor")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "textColor")

    override fun toString(): String {
        // 68 is the exact length of the result: 21 prefix characters, 46 for the type name and 1
        // for the closing parenthesis.
        val sb = StringBuilder(68)
        sb.append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.TextElementDto.TextStyleDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): ImmersiveWidgetDto.TextElementDto.TextStyleDto {
        return reader.run {
            var textColor: String? = null
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    // A repeated key overwrites the earlier value, and an absent key leaves
                    // textColor null.
                    0 -> textColor = stringAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            ImmersiveWidgetDto.TextElementDto.TextStyleDto(
                    textColor = textColor)
        }
    }

    override fun toJson(writer: JsonWriter, value: ImmersiveWidgetDto.TextElementDto.TextStyleDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("textColor")
            stringAdapter.toJson(writer, value.textColor)
            endObject()
        }
    }
}
