/*
 * Maps one linked-episode JSON object to and from its DTO, the element type of the linkedEpisodes
 * list. All four fields are strings read through one shared adapter. Unknown keys are skipped,
 * absent keys stay null, and writing always emits the four names in declaration order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoLinkedEpisodesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainTitleInfoLinkedEpisodesDto>() {
    /**
     * Positions here are the selectName results that fromJson handles, so reordering the names
     * means renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "format", "nodeId", "providerVariantId")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "contentId")

    /**
     * A duplicate key keeps its last value, and a nested object or array under an unknown key is
     * skipped whole by skipValue.
     */
    override fun fromJson(reader: JsonReader): MainTitleInfoLinkedEpisodesDto {
        var contentId: String? = null
        var format: String? = null
        var nodeId: String? = null
        var providerVariantId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = stringAdapter.fromJson(reader)
                1 -> format = stringAdapter.fromJson(reader)
                2 -> nodeId = stringAdapter.fromJson(reader)
                3 -> providerVariantId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MainTitleInfoLinkedEpisodesDto(
            contentId = contentId,
            format = format,
            nodeId = nodeId,
            providerVariantId = providerVariantId
        )
    }

    override fun toJson(writer: JsonWriter, value_: MainTitleInfoLinkedEpisodesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("format")
        stringAdapter.toJson(writer, value_.format)
        writer.name("nodeId")
        stringAdapter.toJson(writer, value_.nodeId)
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.endObject()
    }

    /**
     * Capacity 52 is 21 prefix characters, 30 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoLinkedEpisodesDto").append(')')
    }
}
