/*
 * Converts BadgingDto.VideoFormatsDto to and from a JSON object with the single key videoFormat.
 * fromJson reads it with Moshi's String adapter and skips every other key. toJson always writes
 * videoFormat, and it throws on a null DTO.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgingDto_VideoFormatsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BadgingDto.VideoFormatsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("videoFormat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "videoFormat")

    override fun fromJson(reader: JsonReader): BadgingDto.VideoFormatsDto {
        reader.beginObject()
        var videoFormat: String? = null
        while (reader.hasNext()) {
            // Index 0 is videoFormat and -1 is any other name. If the key is absent, videoFormat
            // stays null when it is passed to the constructor, and if it repeats, the last value
            // wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> videoFormat = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BadgingDto.VideoFormatsDto(
                videoFormat
        )
    }

    override fun toJson(writer: JsonWriter, value: BadgingDto.VideoFormatsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoFormat")
        stringAdapter.toJson(writer, value.videoFormat)
        writer.endObject()
    }

    /**
     * 48 is 21 prefix characters, plus 26 for the type name, plus one for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("BadgingDto.VideoFormatsDto").append(')')
    }
}
