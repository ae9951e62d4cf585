/*
 * Converts AudioTrack to and from a JSON object with Moshi. Both fields are nullable and have no
 * defaults. In fromJson, missing, null or unknown keys are not errors, and the constructor is
 * called directly every time.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AudioTrackJsonAdapter(moshi: Moshi) : JsonAdapter<AudioTrack>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language", "formats")

    /**
     * Despite its name, this adapter is typed String? and serves only the language key.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "language")

    /**
     * Built from a parameterized List<String> type; a JSON null gives a null formats, not an empty
     * list.
     */
    private val formatsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "formats")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AudioTrack").append(')') }

    override fun fromJson(reader: JsonReader): AudioTrack {
        var language: String? = null
        var formats: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Duplicate keys are not rejected: a later value overwrites an earlier one.
                0 -> language = stringAdapter.fromJson(reader)
                1 -> formats = formatsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AudioTrack(
            language = language,
            formats = formats
        )
    }

    /**
     * Writes both keys in a fixed order, null values included; a null AudioTrack throws.
     */
    override fun toJson(writer: JsonWriter, value_: AudioTrack?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.endObject()
    }
}
