/*
 * Converts BadgingDto.TuneInBadging to and from JSON. fromJson collects message, value and
 * renderHint from a JSON object, and toJson writes them back in that order. Moshi supplies the
 * String and RenderHintDto adapters once, at construction.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BadgingDto_TuneInBadgingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingDto.TuneInBadging>() {
    /**
     * Index 0 is message, 1 is value and 2 is renderHint, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("message", "value", "renderHint")

    /**
     * One String adapter serves both message and value, since they share a type and carry no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
        moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

    override fun fromJson(reader: JsonReader): BadgingDto.TuneInBadging {
        var message: String? = null
        var value: String? = null
        var renderHint: RenderHintDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys outside the options give -1 and are skipped along with their values. Missing
            // keys leave the property null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    message = stringAdapter.fromJson(reader)
                }
                1 -> {
                    value = stringAdapter.fromJson(reader)
                }
                2 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BadgingDto.TuneInBadging(
            message = message,
            value = value,
            renderHint = renderHint
        )
    }

    override fun toJson(writer: JsonWriter, value_: BadgingDto.TuneInBadging?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.endObject()
    }

    /**
     * 46 is the exact result length: 21 for the prefix, 24 for "BadgingDto.TuneInBadging" and 1
     * for the closing parenthesis.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("BadgingDto.TuneInBadging").append(')')
    }
}
