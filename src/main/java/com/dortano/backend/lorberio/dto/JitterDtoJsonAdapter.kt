/*
 * Reads and writes JitterDto as a JSON object of two integers, both handled by one shared Int
 * adapter. fromJson fails at once on an explicit null, and after the object ends it fails on a
 * missing key. Unknown keys are skipped.
 */
package com.dortano.backend.lorberio.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JitterDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<JitterDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("min", "max")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "min",
    )

    override fun fromJson(reader: JsonReader): JitterDto {
        // Nullable locals let null stand for "not seen yet", since 0 is a valid value for either
        // bound.
        var min: Int? = null
        var max: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    min = intAdapter.fromJson(reader)
                    // This turns a null decoded for min into the error that
                    // JsonUtil.unexpectedNull builds, naming min as both property and JSON key.
                    if (min == null) {
                        throw JsonUtil.unexpectedNull("min", "min", reader)
                    }
                }

                1 -> {
                    max = intAdapter.fromJson(reader)
                    if (max == null) {
                        throw JsonUtil.unexpectedNull("max", "max", reader)
                    }
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"min":1,"max":5,"note":"x"} this returns JitterDto(1, 5). For {"min":1}, max is
        // still null here, so missingProperty is thrown. Nothing compares min with max.
        return JitterDto(
            min = min ?: throw JsonUtil.missingProperty("min", "min", reader),
            max = max ?: throw JsonUtil.missingProperty("max", "max", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: JitterDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("min")
        intAdapter.toJson(writer, value_.min)

        writer.name("max")
        intAdapter.toJson(writer, value_.max)

        writer.endObject()
    }

    /**
     * 31 is exactly the length of GeneratedJsonAdapter(JitterDto).
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("JitterDto").append(')')
    }
}
