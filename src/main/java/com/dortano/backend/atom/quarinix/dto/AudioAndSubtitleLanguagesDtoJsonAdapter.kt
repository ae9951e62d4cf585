/*
 * Maps a JSON object holding "language" and "subtitleLanguage" arrays to
 * AudioAndSubtitleLanguagesDto and back. Each array goes through a list adapter that Moshi builds
 * from a parameterised List type, so every element passes through the adapter Moshi resolves for
 * its element class. fromJson gathers both lists in any key order, ignores other keys, and then
 * requires both. toJson writes the two keys in a fixed order.
 */
package com.dortano.backend.atom.quarinix.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AudioAndSubtitleLanguagesDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<AudioAndSubtitleLanguagesDto>() {
    /**
     * Option indexes follow this order, 0 for "language" and 1 for "subtitleLanguage", matching
     * the when branches below. Reordering these strings means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("language", "subtitleLanguage")

    /**
     * Types.newParameterizedType builds the runtime type List<AudioLanguageDto>, which a plain
     * class literal cannot express because of erasure.
     */
    private val audioLanguagesAdapter: JsonAdapter<List<AudioAndSubtitleLanguagesDto.AudioLanguageDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AudioAndSubtitleLanguagesDto.AudioLanguageDto::class.java
            ),
            emptySet(),
            "audioLanguages"
        )

    private val subtitleLanguagesAdapter: JsonAdapter<List<AudioAndSubtitleLanguagesDto.SubtitleLanguageDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                AudioAndSubtitleLanguagesDto.SubtitleLanguageDto::class.java
            ),
            emptySet(),
            "subtitleLanguages"
        )

    override fun fromJson(reader: JsonReader): AudioAndSubtitleLanguagesDto {
        var audioLanguages: List<AudioAndSubtitleLanguagesDto.AudioLanguageDto>? = null
        var subtitleLanguages: List<AudioAndSubtitleLanguagesDto.SubtitleLanguageDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is not consumed by selectName, so it is skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }

                // An empty array is accepted and yields an empty list; only a null result trips
                // this check. A repeated key replaces the list read earlier.
                0 -> audioLanguages = audioLanguagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "audioLanguages",
                    "language",
                    reader
                )

                1 -> subtitleLanguages = subtitleLanguagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "subtitleLanguages",
                    "subtitleLanguage",
                    reader
                )
            }
        }
        reader.endObject()
        // Example: {"language": [], "extra": 1} skips "extra", keeps an empty audio list, and then
        // fails here on subtitleLanguages, reported with the JSON name "subtitleLanguage".
        return AudioAndSubtitleLanguagesDto(
            audioLanguages = audioLanguages ?: throw JsonUtil.missingProperty(
                "audioLanguages",
                "language",
                reader
            ),
            subtitleLanguages = subtitleLanguages ?: throw JsonUtil.missingProperty(
                "subtitleLanguages",
                "subtitleLanguage",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AudioAndSubtitleLanguagesDto?): Unit {
        if (value_ == null) {
            // Null input is rejected outright; optional values need the adapter wrapped in
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        // Each list adapter writes a JSON array and delegates every element to the element
        // adapter.
        audioLanguagesAdapter.toJson(writer, value_.audioLanguages)
        writer.name("subtitleLanguage")
        subtitleLanguagesAdapter.toJson(writer, value_.subtitleLanguages)
        writer.endObject()
    }

    override fun toString(): String {
        // 50 = 21 + 28 + 1, the exact length of the returned label.
        val cap = 50
        return StringBuilder(cap).apply {
            append("GeneratedJsonAdapter(").append("AudioAndSubtitleLanguagesDto").append(')')
        }.toString()
    }
}
