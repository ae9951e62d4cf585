/*
 * Converts one audio-language entry between a JSON object and AudioLanguageDto. Three leaf
 * adapters serve the four fields: one String adapter for both "code" and "name", one int adapter
 * for "rank", and one boolean adapter for the default flag. Parsing fills nullable locals while
 * scanning keys in any order, then checks that all four are present. Writing emits them in a fixed
 * order, with the flag under "defaultAudioLanguage".
 */
package com.dortano.backend.atom.quarinix.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AudioAndSubtitleLanguagesDto_AudioLanguageDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AudioAndSubtitleLanguagesDto.AudioLanguageDto>() {
    /**
     * Positions 0 to 3 in this list are the selectName results handled by the when below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "name", "rank", "defaultAudioLanguage")

    /**
     * The "code" label is only what is passed to Moshi; this same instance also reads and writes
     * name.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "rank")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "default")

    override fun fromJson(reader: JsonReader): AudioAndSubtitleLanguagesDto.AudioLanguageDto {
        var code: String? = null
        var name: String? = null
        var rank: Int? = null
        // The Kotlin name default differs from the JSON key, so the errors for this field pass
        // both names.
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unlisted key yields -1 and is skipped, name then value, because
                    // selectName leaves it unconsumed.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "code",
                    "code",
                    reader
                )

                1 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "name",
                    "name",
                    reader
                )

                // A non-integer rank such as 2.5 fails inside the int adapter before this null
                // check is reached.
                2 -> rank = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "rank",
                    "rank",
                    reader
                )

                3 -> default = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "default",
                    "defaultAudioLanguage",
                    reader
                )
            }
        }
        reader.endObject()
        // Missing fields are reported in constructor-argument order, so if both code and rank are
        // absent the error names code.
        return AudioAndSubtitleLanguagesDto.AudioLanguageDto(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            rank = rank ?: throw JsonUtil.missingProperty("rank", "rank", reader),
            default = default ?: throw JsonUtil.missingProperty(
                "default",
                "defaultAudioLanguage",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AudioAndSubtitleLanguagesDto.AudioLanguageDto?
    ): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("defaultAudioLanguage")
        // The flag is written under "defaultAudioLanguage", so the JSON can be read back by
        // fromJson.
        booleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }

    override fun toString(): String {
        // 67 = 21 + 45 + 1 characters, so the builder holds the label without resizing.
        val cap = 67
        return StringBuilder(cap).apply {
            append("GeneratedJsonAdapter(").append("AudioAndSubtitleLanguagesDto.AudioLanguageDto")
                .append(')')
        }.toString()
    }
}
