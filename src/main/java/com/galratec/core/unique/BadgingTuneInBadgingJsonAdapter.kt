/*
 * Reads and writes BadgingTuneInBadging as a JSON object with three keys. Strings and the
 * RenderHint go through adapters obtained once from Moshi. Unknown keys are skipped and absent
 * keys stay null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgingTuneInBadgingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BadgingTuneInBadging>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message", "value",
        "renderHint")

    /**
     * One String adapter serves both message and value, so the name message passed here also
     * stands for value.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")

    private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
        emptySet(), "renderHint")

    override fun fromJson(reader: JsonReader): BadgingTuneInBadging {
        var message: String? = null
        var value: String? = null
        var renderHint: RenderHint? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is message, 1 is value and 2 is renderHint, matching the order in options.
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
        return BadgingTuneInBadging(
            message = message,
            value = value,
            renderHint = renderHint
        )
    }

    /**
     * Writes the keys in the order message, value, renderHint; a null instance is rejected, so
     * callers wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BadgingTuneInBadging?) {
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
     * 42 is the exact length: 21 for GeneratedJsonAdapter(, 20 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("BadgingTuneInBadging").append(')')
    }
}
