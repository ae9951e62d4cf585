/*
 * Converts one subtitle-language entry between a JSON object and SubtitleLanguageDto, with the
 * default flag under the JSON key "defaultSubtitleLanguage". One String adapter serves both code
 * and name, alongside an int adapter and a boolean adapter. fromJson accepts the keys in any
 * order, skips unknown ones, keeps the last value of a repeated key, and requires all four. toJson
 * writes code, name, rank and the flag in that order.
 */
package com.dortano.backend.atom.quarinix.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AudioAndSubtitleLanguagesDto_SubtitleLanguageDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AudioAndSubtitleLanguagesDto.SubtitleLanguageDto>() {
    /**
     * The when branches depend on this order: 0 is code, 1 is name, 2 is rank, 3 is
     * defaultSubtitleLanguage.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "name", "rank", "defaultSubtitleLanguage")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "rank")

    /**
     * Labelled with the Kotlin name default, not the JSON key.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "default")

    override fun fromJson(reader: JsonReader): AudioAndSubtitleLanguagesDto.SubtitleLanguageDto {
        var code: String? = null
        var name: String? = null
        var rank: Int? = null
        var default: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName is needed because selectName does not consume an unmatched name.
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

                2 -> rank = intAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "rank",
                    "rank",
                    reader
                )

                // A JSON null here raises unexpectedNull naming both default and
                // defaultSubtitleLanguage, unless the boolean adapter rejects the null first.
                3 -> default = booleanAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("default", "defaultSubtitleLanguage", reader)
            }
        }
        // The whole object is consumed before any missing field is reported.
        reader.endObject()
        // Example: {"code": "en", "name": "English", "rank": 1} gets through the loop but throws
        // here because the flag is missing.
        return AudioAndSubtitleLanguagesDto.SubtitleLanguageDto(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            rank = rank ?: throw JsonUtil.missingProperty("rank", "rank", reader),
            default = default ?: throw JsonUtil.missingProperty(
                "default",
                "defaultSubtitleLanguage",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AudioAndSubtitleLanguagesDto.SubtitleLanguageDto?
    ): Unit {
        if (value_ == null) {
            // A null entry is not written as JSON null; this throws instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("rank")
        intAdapter.toJson(writer, value_.rank)
        writer.name("defaultSubtitleLanguage")
        booleanAdapter.toJson(writer, value_.default)
        writer.endObject()
    }

    override fun toString(): String {
        // 70 = 21 + 48 + 1, the length of the label with the dotted nested-type name.
        val cap = 70
        return StringBuilder(cap).apply {
            append("GeneratedJsonAdapter(")
                .append("AudioAndSubtitleLanguagesDto.SubtitleLanguageDto").append(')')
        }.toString()
    }
}
