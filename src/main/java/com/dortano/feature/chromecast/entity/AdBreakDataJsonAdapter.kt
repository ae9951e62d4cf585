/*
 * Moshi adapter that reads and writes AdBreakData as a JSON object with the keys expectedDuration
 * and position, both handled by one shared Float adapter. fromJson collects each key into a
 * nullable local and builds the data class only after the whole object has been read. toJson
 * writes both keys in a fixed order.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AdBreakDataJsonAdapter(moshi: Moshi) : JsonAdapter<AdBreakData>() {
    /**
     * The order of names here fixes the indices that selectName returns: 0 for expectedDuration, 1
     * for position and -1 for any other key.
     */
    private val options = JsonReader.Options.of("expectedDuration", "position")
    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "expectedDuration")

    override fun fromJson(reader: JsonReader): AdBreakData {
        var expectedDuration: Float? = null
        var position: Float? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice keeps its last value. Unknown keys are skipped together with their
            // values, so reading continues.
            when (reader.selectName(options)) {
                0 -> {
                    expectedDuration = floatAdapter.fromJson(reader)
                    if (expectedDuration == null) {
                        throw Util.unexpectedNull("expectedDuration", "expectedDuration", reader)
                    }
                }
                1 -> {
                    position = floatAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key present with a JSON null fails inside the loop with unexpectedNull, while a key
        // that never appeared fails here with missingProperty.
        return AdBreakData(
            expectedDuration = expectedDuration ?: throw Util.missingProperty("expectedDuration", "expectedDuration", reader),
            position = position ?: throw Util.missingProperty("position", "position", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdBreakData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expectedDuration")
        floatAdapter.toJson(writer, value_.expectedDuration)
        writer.name("position")
        floatAdapter.toJson(writer, value_.position)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"AdBreakData"})"
}
