/*
 * Moshi adapter that converts AvailableTrackData to and from a JSON object with five keys.
 * fromJson reads the keys in any order into nullable locals and rejects a missing or null id or
 * language. It leaves the three optional fields null when they are absent or null. toJson passes
 * each value to its adapter under its key in a fixed order. The JSON key name maps to the
 * languageName property in both directions.
 */
package com.dortano.feature.chromecast.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AvailableTrackDataJsonAdapter(moshi: Moshi) : JsonAdapter<AvailableTrackData>() {
    /**
     * Indices returned by selectName follow this order: 0 id, 1 language, 2 languageTag, 3 name, 4
     * isAudioDescription.
     */
    private val options = JsonReader.Options.of(
        "id",
        "language",
        "languageTag",
        "name",
        "isAudioDescription"
    )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val languageAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "language"
    )

    private val languageTagAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "languageTag"
    )

    /**
     * The adapter is looked up by the boxed Boolean type, which matches the nullable
     * isAudioDescription property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isAudioDescription"
    )

    override fun toString(): String = "GeneratedJsonAdapter(${"AvailableTrackData"})"

    override fun fromJson(reader: JsonReader): AvailableTrackData {
        var id: Int? = null
        var language: String? = null
        var languageTag: String? = null
        var name: String? = null
        var isAudioDescription: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Both required fields follow the same rule: a JSON null here throws
                    // unexpectedNull at once, while a missing key is only caught when the object
                    // is built.
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    language = languageAdapter.fromJson(reader)
                    if (language == null) {
                        throw Util.unexpectedNull("language", "language", reader)
                    }
                }
                2 -> {
                    // Optional keys take whatever the adapter returns, including null, with no
                    // check. The name key is read through the same String adapter as languageTag.
                    languageTag = languageTagAdapter.fromJson(reader)
                }
                3 -> {
                    name = languageTagAdapter.fromJson(reader)
                }
                4 -> {
                    isAudioDescription = booleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"language":"en","id":2} builds id 2 and language en with nulls elsewhere,
        // whereas {"id":2} throws missingProperty for language.
        return AvailableTrackData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            language = language ?: throw Util.missingProperty("language", "language", reader),
            languageTag = languageTag,
            languageName = name,
            isAudioDescription = isAudioDescription
        )
    }

    override fun toJson(writer: JsonWriter, value_: AvailableTrackData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("language")
        languageAdapter.toJson(writer, value_.language)
        writer.name("languageTag")
        languageTagAdapter.toJson(writer, value_.languageTag)
        writer.name("name")
        languageTagAdapter.toJson(writer, value_.languageName)
        writer.name("isAudioDescription")
        booleanAdapter.toJson(writer, value_.isAudioDescription)
        writer.endObject()
    }
}
