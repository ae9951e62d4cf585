/*
 * Converts BadgingVideoFormats to and from a two-key JSON object. The format string and the colour
 * space list go to adapters fetched from Moshi when this adapter is built.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BadgingVideoFormatsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BadgingVideoFormats>() {
    private val options: JsonReader.Options = JsonReader.Options.of("videoFormat", "colourSpaces")

    private val videoFormatAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "videoFormat")

    /**
     * The parameterized List<String> type is needed because List::class.java alone would lose the
     * element type.
     */
    private val colourSpacesAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "colourSpaces")

    override fun fromJson(reader: JsonReader): BadgingVideoFormats {
        var videoFormat: String? = null
        var colourSpaces: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For input {"videoFormat":"x","extra":1}, the first key selects 0 and sets
            // videoFormat, the second returns -1 and is skipped, and colourSpaces stays null.
            when (reader.selectName(options)) {
                0 -> videoFormat = videoFormatAdapter.fromJson(reader)
                1 -> colourSpaces = colourSpacesAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BadgingVideoFormats(
            videoFormat = videoFormat,
            colourSpaces = colourSpaces
        )
    }

    /**
     * Both keys are always written, in the order of options; a null instance throws instead.
     */
    override fun toJson(writer: JsonWriter, value_: BadgingVideoFormats?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoFormat")
        videoFormatAdapter.toJson(writer, value_.videoFormat)
        writer.name("colourSpaces")
        colourSpacesAdapter.toJson(writer, value_.colourSpaces)
        writer.endObject()
    }

    /**
     * 41 equals 21 + 19 + 1, the characters of the text appended below.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("BadgingVideoFormats").append(')')
    }
}
