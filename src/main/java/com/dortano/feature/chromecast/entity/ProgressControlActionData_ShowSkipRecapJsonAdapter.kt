/*
 * Converts a ProgressControlActionData.ShowSkipRecap to and from JSON through Moshi, using a
 * single required "time" number handled by a primitive Float adapter. fromJson reads every name in
 * the object, keeps the last "time" it sees, skips any other name, and throws if "time" is null or
 * absent. toJson writes the same single field back and refuses a null value.
 */
package com.dortano.feature.chromecast.entity

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("ImplicitNullableNothingType", "REDUDANT_NULLABLE")
class ProgressControlActionData_ShowSkipRecapJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProgressControlActionData.ShowSkipRecap>() {
    /**
     * Index 0 of these options is the "time" branch in fromJson; names not listed here come back
     * as -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time")

    private val timeAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(),
            "time")

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("ProgressControlActionData.ShowSkipRecap").append(')')
    }

    override fun fromJson(reader: JsonReader): ProgressControlActionData.ShowSkipRecap {
        var time: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "time" fails at once, since the primitive Float field cannot
                    // hold it.
                    time = timeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("time", "time",
                        reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The null check here catches an object with no "time" name at all, such as {}.
        return ProgressControlActionData.ShowSkipRecap(
            time = time ?: throw JsonUtil.missingProperty("time", "time", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProgressControlActionData.ShowSkipRecap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        timeAdapter.toJson(writer, value_.time)
        writer.endObject()
    }
}
