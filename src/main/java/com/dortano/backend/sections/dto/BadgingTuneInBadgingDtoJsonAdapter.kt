/*
 * Converts BadgingTuneInBadgingDto to and from JSON. Fields are matched by index against the
 * options table, unknown keys are skipped, and absent keys are left null. Writing goes through the
 * same child adapters in a fixed key order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BadgingTuneInBadgingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingTuneInBadgingDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "message",
        "value",
        "renderHint",
    )

    /**
     * This one adapter decodes both message and value, even though it was requested under the name
     * "message".
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "message",
    )

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(
        RenderHintDto::class.java,
        emptySet(),
        "renderHint",
    )

    /**
     * Every property is nullable and there is no check for required keys, so an empty object {}
     * decodes to a badge with all three fields null.
     */
    override fun fromJson(reader: JsonReader): BadgingTuneInBadgingDto {
        reader.beginObject()
        var message: String? = null
        var value: String? = null
        var renderHint: RenderHintDto? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader)
                1 -> value = stringAdapter.fromJson(reader)
                2 -> renderHint = renderHintAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BadgingTuneInBadgingDto(
            message = message,
            value = value,
            renderHint = renderHint,
        )
    }

    /**
     * Throws for a null badge, so callers that allow null should wrap this adapter in nullSafe().
     * Null fields inside a badge are handed on to the child adapters.
     */
    override fun toJson(writer: JsonWriter, value_: BadgingTuneInBadgingDto?) {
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

    override fun toString(): String = StringBuilder(45)
        .append("GeneratedJsonAdapter(")
        .append("BadgingTuneInBadgingDto")
        .append(')')
        .toString()
}
