/*
 * Converts AudioTrackDto to and from a JSON object with a language string and a formats string
 * array. Both values are optional, so absent keys or JSON nulls become null. Unknown keys are
 * skipped, and toJson writes language before formats.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AudioTrackDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AudioTrackDto>() {
    /**
     * Branch numbers in fromJson follow this order: 0 is language and 1 is formats.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("language", "formats")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "language")

    /**
     * Types.newParameterizedType builds List<String>, so Moshi supplies a list adapter whose
     * elements go through its string adapter.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "formats")

    override fun fromJson(reader: JsonReader): AudioTrackDto {
        var language: String? = null
        var formats: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A -1 result means an unrecognised key; it is skipped, name and value, so extra
            // server fields do not break parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> language = stringAdapter.fromJson(reader)
                // An absent formats key leaves null, not an empty list; a repeated key keeps the
                // last array.
                1 -> formats = listOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AudioTrackDto(
            language = language,
            formats = formats
        )
    }

    override fun toJson(writer: JsonWriter, value_: AudioTrackDto?) {
        // A null DTO throws here; wrap with nullSafe() to serialize null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        stringAdapter.toJson(writer, value_.language)
        writer.name("formats")
        listOfStringAdapter.toJson(writer, value_.formats)
        writer.endObject()
    }

    /**
     * 35 = 21 for "GeneratedJsonAdapter(" + 13 for "AudioTrackDto" + 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
		append("GeneratedJsonAdapter(").append("AudioTrackDto").append(')')
	}
}
