/*
 * Converts ImmersiveWidgetDto.ImmersiveVideoDto to and from a JSON object with two required String
 * keys, portrait and landscape, which share one String adapter. Reading skips unknown keys and
 * rejects a null value as soon as it is read. An absent key is reported only after the object
 * closes, when the DTO is built.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImmersiveWidgetDto_ImmersiveVideoDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImmersiveWidgetDto.ImmersiveVideoDto>() {
    private val options: Options = Options.of("portrait", "landscape")

    private val nullSafe: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "portrait"
    )

    public override fun fromJson(reader: JsonReader):
        ImmersiveWidgetDto.ImmersiveVideoDto {
        var portrait: String? = null
        var landscape: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // For example, {"portrait":null} fails here naming portrait, before the absence of
                // landscape is ever noticed.
                0 -> portrait = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "portrait",
                    "portrait",
                    reader
                )
                1 -> landscape = nullSafe.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "landscape",
                    "landscape",
                    reader
                )
                -1 -> {
                    // Unmatched names are skipped together with their values, so extra fields sent
                    // by the server do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With {"portrait":"p"}, portrait passes and missingProperty reports landscape. A repeated
        // key keeps only its last value.
        return ImmersiveWidgetDto.ImmersiveVideoDto(
            portrait = portrait ?: throw JsonUtil.missingProperty(
                "portrait",
                "portrait",
                reader
            ),
            landscape = landscape ?: throw JsonUtil.missingProperty(
                "landscape",
                "landscape",
                reader
            )
        )
    }

    public override fun toJson(
        writer: JsonWriter,
        value_: ImmersiveWidgetDto.ImmersiveVideoDto?
    ) {
        // Callers that need nullable values must wrap this adapter with nullSafe(), as the message
        // states.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        nullSafe.toJson(
            writer,
            value_.portrait
        )
        writer.name("landscape")
        nullSafe.toJson(
            writer,
            value_.landscape
        )
        writer.endObject()
    }

    public override fun toString(): String =
        buildString(58) {
            append("GeneratedJsonAdapter(").append("ImmersiveWidgetDto.ImmersiveVideoDto")
            append(')')
        }
}
