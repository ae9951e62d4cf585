/*
 * Serializes one AudioTrackJsonEntity as a JSON object with a language string and a list of format
 * strings. It follows the same read loop and fixed write order as the adapters for the enclosing
 * classes, with both values going through adapters resolved once from the Moshi instance.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FormatsJsonEntity_FormatJsonEntity_AudioTrackJsonEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("language", "formats")
    private val languageAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "language")
    /**
     * The element type is given explicitly so Moshi returns an adapter for List<String> instead of
     * a raw List.
     */
    private val formatsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(), "formats",
        )

    override fun fromJson(reader: JsonReader): FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity {
        reader.beginObject()

        var language: String? = null
        var formats: List<String>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skipping both name and value keeps the reader on the next key when the input
                    // carries extra fields.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> language = languageAdapter.fromJson(reader)
                // A missing language or formats key leaves null, while an empty JSON array gives
                // an empty list.
                1 -> formats = formatsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity(
            language = language,
            formats = formats,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("language")
        languageAdapter.toJson(writer, value_.language)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.endObject()
    }

    /**
     * 77 is the 21-character prefix plus the 55-character nested name plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(77) {
        append("GeneratedJsonAdapter(").append("FormatsJsonEntity.FormatJsonEntity.AudioTrackJsonEntity")
            .append(')')
    }
}
