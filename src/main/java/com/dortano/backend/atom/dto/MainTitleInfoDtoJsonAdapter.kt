/*
 * Converts MainTitleInfoDto to and from a JSON object. Each of the nine keys is matched against a
 * prebuilt name table, and nested values go to per-type adapters fetched from the Moshi instance
 * once, at construction. fromJson collects values into locals in whatever key order the input uses
 * and builds the DTO after the object closes. toJson writes all nine names in one fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MainTitleInfoDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainTitleInfoDto>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson (contentSegments is 0, type is 8).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentSegments", "formats", "linkedEpisodes",
        "nodeId", "programmeUuid", "providerSeriesId", "providerVariantId", "seriesUuid", "type")

    /**
     * The List<String> type is built at runtime because generic arguments are erased; this one
     * adapter serves both reading and writing of contentSegments.
     */
    private val contentSegmentsAdapter: JsonAdapter<List<String?>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "contentSegments")

    private val formatsAdapter: JsonAdapter<MainTitleInfoFormatsDto?> = moshi.adapter(MainTitleInfoFormatsDto::class.java, emptySet(), "formats")

    private val linkedEpisodesAdapter: JsonAdapter<List<MainTitleInfoLinkedEpisodesDto?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        MainTitleInfoLinkedEpisodesDto::class.java), emptySet(), "linkedEpisodes")

    /**
     * One String adapter is shared by all six string fields; the "nodeId" argument is only the
     * field name passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "nodeId")

    override fun fromJson(reader: JsonReader): MainTitleInfoDto {
        // Every local starts null, so a key absent from the input leaves that field null instead
        // of failing.
        var contentSegments: List<String?>? = null
        var formats: MainTitleInfoFormatsDto? = null
        var linkedEpisodes: List<MainTitleInfoLinkedEpisodesDto?>? = null
        var nodeId: String? = null
        var programmeUuid: String? = null
        var providerSeriesId: String? = null
        var providerVariantId: String? = null
        var seriesUuid: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                1 -> formats = formatsAdapter.fromJson(reader)
                2 -> linkedEpisodes = linkedEpisodesAdapter.fromJson(reader)
                3 -> nodeId = stringAdapter.fromJson(reader)
                4 -> programmeUuid = stringAdapter.fromJson(reader)
                5 -> providerSeriesId = stringAdapter.fromJson(reader)
                6 -> providerVariantId = stringAdapter.fromJson(reader)
                7 -> seriesUuid = stringAdapter.fromJson(reader)
                8 -> type = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value after an unknown name must also be consumed, or the next
                    // selectName would land on that value instead of a name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so the reader sits after this object for the caller's next
        // read.
        reader.endObject()
        return MainTitleInfoDto(
            contentSegments = contentSegments,
            formats = formats,
            linkedEpisodes = linkedEpisodes,
            nodeId = nodeId,
            programmeUuid = programmeUuid,
            providerSeriesId = providerSeriesId,
            providerVariantId = providerVariantId,
            seriesUuid = seriesUuid,
            type = type
        )
    }

    /**
     * A null value is rejected here; callers that may pass null need the nullSafe wrapper named in
     * the message.
     */
    override fun toJson(writer: JsonWriter, value_: MainTitleInfoDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Names go out in the same order on every call, whatever the key order of the input that
        // produced the value.
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.name("linkedEpisodes")
        linkedEpisodesAdapter.toJson(writer, value_.linkedEpisodes)
        writer.name("nodeId")
        stringAdapter.toJson(writer, value_.nodeId)
        writer.name("programmeUuid")
        stringAdapter.toJson(writer, value_.programmeUuid)
        writer.name("providerSeriesId")
        stringAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.name("seriesUuid")
        stringAdapter.toJson(writer, value_.seriesUuid)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * Capacity 38 is 21 prefix characters, 16 for the class name and 1 for the closing
     * parenthesis, so the builder never grows.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoDto").append(')')
    }
}
