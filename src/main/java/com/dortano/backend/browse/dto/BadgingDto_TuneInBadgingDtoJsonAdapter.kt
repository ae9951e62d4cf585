/*
 * Converts BadgingDto.TuneInBadgingDto to and from a JSON object with the keys message, value and
 * renderHint. fromJson collects each known key into a local and builds the object after endObject.
 * toJson writes all three keys in that fixed order. Both string keys share one String adapter from
 * the Moshi instance, and renderHint uses the adapter Moshi resolves for RenderHintDto.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgingDto_TuneInBadgingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BadgingDto.TuneInBadgingDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message", "value", "renderHint")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "message")

    private val renderHintDtoAdapter: JsonAdapter<RenderHintDto> =
        moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    override fun fromJson(reader: JsonReader): BadgingDto.TuneInBadgingDto {
        reader.beginObject()
        var message: String? = null
        var value: String? = null
        var renderHint: RenderHintDto? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options (0 message, 1 value, 2 renderHint), or
            // -1 for an unknown name, whose value is skipped. A missing key leaves its local null,
            // and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> message = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                2 -> renderHint = renderHintDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return BadgingDto.TuneInBadgingDto(
                message,
                value,
                renderHint
        )
    }

    override fun toJson(writer: JsonWriter, value: BadgingDto.TuneInBadgingDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("renderHint")
        renderHintDtoAdapter.toJson(writer, value.renderHint)
        writer.endObject()
    }

    /**
     * The capacity of 49 is the 21-character prefix, plus the 27-character type name, plus the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("BadgingDto.TuneInBadgingDto").append(')')
    }
}
