/*
 * Reads and writes Badging, where videoFormats and audioTracks are required lists and
 * availabilityTagLine and tuneInBadging are optional. Each field uses an adapter obtained from
 * Moshi once, at construction. For tuneInBadging, Moshi supplies the adapter for
 * BadgingTuneInBadging and the nested object is passed to it. A required field fails in either of
 * two ways: an explicit JSON null fails as soon as it is read, and a key that never appeared fails
 * after the object is closed.
 */
package com.selnelix.domain.node.entity.common

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BadgingJsonAdapter(moshi: Moshi) : JsonAdapter<Badging>() {
    private val listOfVideoFormatAdapter: JsonAdapter<List<VideoFormat>>

    private val listOfStringAdapter: JsonAdapter<List<String>>

    private val options: JsonReader.Options

    private val nullableStringAdapter: JsonAdapter<String?>

    private val nullableTuneInBadgingAdapter: JsonAdapter<BadgingTuneInBadging?>

    init {
        // The key order sets the selectName indices 0 to 3 that the if-chain in fromJson tests.
        this.options = JsonReader.Options.of("videoFormats", "audioTracks", "availabilityTagLine", "tuneInBadging")
        this.listOfVideoFormatAdapter =
            moshi.adapter(Types.newParameterizedType(List::class.java, VideoFormat::class.java), emptySet(), "videoFormats")
        this.listOfStringAdapter =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "audioTracks")
        this.nullableStringAdapter = moshi.adapter(String::class.java, emptySet(), "availabilityTagLine")
        this.nullableTuneInBadgingAdapter = moshi.adapter(BadgingTuneInBadging::class.java, emptySet(), "tuneInBadging")
    }

    override fun fromJson(reader: JsonReader): Badging {
        reader.beginObject()
        var videoFormats: List<VideoFormat>? = null
        var audioTracks: List<String>? = null
        var availabilityTagLine: String? = null
        var tuneInBadging: BadgingTuneInBadging? = null
        while (reader.hasNext()) {
            val index: Int = reader.selectName(this.options)
            if (index != -1) {
                if (index == 0) {
                    videoFormats = listOfVideoFormatAdapter.fromJson(reader)
                    // If the adapter yields null, the read is rejected at once with the field
                    // name, before any later key is consumed.
                    if (videoFormats == null) {
                        throw JsonUtil.unexpectedNull("videoFormats", "videoFormats", reader)
                    }
                } else if (index == 1) {
                    audioTracks = listOfStringAdapter.fromJson(reader)
                    if (audioTracks == null) {
                        throw JsonUtil.unexpectedNull("audioTracks", "audioTracks", reader)
                    }
                } else if (index == 2) {
                    availabilityTagLine = nullableStringAdapter.fromJson(reader)
                } else if (index == 3) {
                    tuneInBadging = nullableTuneInBadgingAdapter.fromJson(reader)
                }
            } else {
                // Unknown keys are skipped, both the name and the value, so extra properties in
                // the input do not fail the read.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // This check is reached only when the key never appeared. For example, {"audioTracks":[]}
        // fails here naming videoFormats. The order of the two checks decides which missing field
        // is reported first.
        if (videoFormats == null) {
            throw JsonUtil.missingProperty("videoFormats", "videoFormats", reader)
        }
        if (audioTracks == null) {
            throw JsonUtil.missingProperty("audioTracks", "audioTracks", reader)
        }
        // Past the two checks both required locals are known to be non-null. A repeated key keeps
        // its last value.
        return Badging(videoFormats, audioTracks, availabilityTagLine, tuneInBadging)
    }

    override fun toJson(writer: JsonWriter, value_: Badging?) {
        if (value_ != null) {
            writer.beginObject()
            writer.name("videoFormats")
            // Properties are always written in the options order, whatever order they arrived in.
            // Whether null optional values appear in the output is decided by the writer's
            // serializeNulls setting.
            listOfVideoFormatAdapter.toJson(writer, value_.videoFormats)
            writer.name("audioTracks")
            listOfStringAdapter.toJson(writer, value_.audioTracks)
            writer.name("availabilityTagLine")
            nullableStringAdapter.toJson(writer, value_.availabilityTagLine)
            writer.name("tuneInBadging")
            nullableTuneInBadgingAdapter.toJson(writer, value_.tuneInBadging)
            writer.endObject()
        } else {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
    }

    override fun toString(): String {
        val sb: java.lang.StringBuilder = java.lang.StringBuilder(29)
        sb.append("GeneratedJsonAdapter(")
        sb.append("Badging")
        sb.append(')')
        return sb.toString()
    }
}
