/*
 * Reads and writes LiveInfoDto, routing "description" to a String adapter and "content" to a list
 * adapter for SingleLiveEventDto; Moshi supplies both when this adapter is constructed. Parsing
 * loops over the object's keys, stores each recognised value, drops anything else, and builds the
 * DTO once the closing brace is consumed, so missing keys leave null. Writing always emits
 * "description" and then "content".
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LiveInfoDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LiveInfoDto>() {
    /**
     * Index 0 is "description" and index 1 is "content", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "description",
            "content",
        )

    private val descriptionAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "description",
        )

    private val contentAdapter: JsonAdapter<List<SingleLiveEventDto>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                SingleLiveEventDto::class.java,
            ),
            emptySet(),
            "content",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): LiveInfoDto {
        var description: String? = null
        var content: List<SingleLiveEventDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = descriptionAdapter.fromJson(reader)
                // A repeated key replaces the earlier value, so if the JSON has two "content"
                // arrays, only the second is kept.
                1 -> content = contentAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LiveInfoDto(
            description = description,
            content = content,
        )
    }

    @Suppress("DEPRECATION")
    override fun toJson(writer: JsonWriter, value: LiveInfoDto?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("description")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.endObject()
    }

    /**
     * The buildString capacity is just a starting size; the returned text is
     * "GeneratedJsonAdapter(LiveInfoDto)".
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LiveInfoDto").append(')')
    }
}
