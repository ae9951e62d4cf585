/*
 * Converts BadgingVideoFormatsDto to and from JSON with Moshi. It reads videoFormat and
 * colourSpaces from an object and writes them back in the same order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BadgingVideoFormatsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingVideoFormatsDto>() {
    /**
     * selectName maps videoFormat to 0 and colourSpaces to 1; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("videoFormat", "colourSpaces")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "videoFormat")

    /**
     * Built from a parameterized List<String> type, so each array element is decoded as a String.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "colourSpaces")

    override fun fromJson(reader: JsonReader): BadgingVideoFormatsDto {
        var videoFormat: String? = null
        var colourSpaces: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys are skipped, name and value together. Keys never seen leave their
            // property null.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    videoFormat = stringAdapter.fromJson(reader)
                }
                1 -> {
                    colourSpaces = listOfStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BadgingVideoFormatsDto(
            videoFormat = videoFormat,
            colourSpaces = colourSpaces
        )
    }

    /**
     * A null value throws NullPointerException, so wrap the adapter with nullSafe() to write null.
     * Both names are always written, even for null properties, leaving null handling to the field
     * adapters and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: BadgingVideoFormatsDto?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoFormat")
        stringAdapter.toJson(writer, value_.videoFormat)
        writer.name("colourSpaces")
        listOfStringAdapter.toJson(writer, value_.colourSpaces)
        writer.endObject()
    }

    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("BadgingVideoFormatsDto").append(')')
    }
}
