/*
 * Reads and writes a BannerSetDto over a Moshi stream, handing each property to a nested adapter
 * that is fetched once from the Moshi instance at construction. fromJson collects properties into
 * nullable locals in whatever order the keys arrive. It then builds the DTO, throwing if a
 * required property never appeared. toJson writes all seven keys in declaration order. Each name's
 * position in options is the number selectName returns, so the when branches depend on that order.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BannerSetDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BannerSetDto>() {
    /**
     * The key order here fixes the branch numbers in fromJson. For example, "links" is at index 3,
     * so a "links" key lands in branch 3; adding or reordering a name means renumbering the
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes",
            "links", "relationships", "segmentId", "segmentName")

    private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java,
            emptySet(), "type")

    /**
     * One String adapter serves id, segmentId and segmentName; the "id" argument is just the field
     * name given to the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val attributesDtoAdapter: JsonAdapter<BannerSetAttributesDto> =
            moshi.adapter(BannerSetAttributesDto::class.java, emptySet(), "attributes")

    private val linksDtoAdapter: JsonAdapter<LinksDto> = moshi.adapter(LinksDto::class.java,
            emptySet(), "links")

    private val relationshipsDtoAdapter: JsonAdapter<BannerSetRelationshipsDto> =
            moshi.adapter(BannerSetRelationshipsDto::class.java, emptySet(), "relationships")

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): BannerSetDto {
        var type: ResourceType? = null
        var id: String? = null
        var attributes: BannerSetAttributesDto? = null
        var links: LinksDto? = null
        var relationships: BannerSetRelationshipsDto? = null
        var segmentId: String? = null
        var segmentName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for a required property reaches these branches as null and fails at
            // once, whereas a missing key fails only after the loop. A repeated key overwrites the
            // earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    attributes = attributesDtoAdapter.fromJson(reader)
                    if (attributes == null) {
                        throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
                    }
                }
                // links and relationships have no null check, so an explicit null and an absent
                // key both leave them null in the result.
                3 -> links = linksDtoAdapter.fromJson(reader)
                4 -> relationships = relationshipsDtoAdapter.fromJson(reader)
                5 -> {
                    segmentId = stringAdapter.fromJson(reader)
                    if (segmentId == null) {
                        throw JsonUtil.unexpectedNull("segmentId", "segmentId", reader)
                    }
                }
                6 -> {
                    segmentName = stringAdapter.fromJson(reader)
                    if (segmentName == null) {
                        throw JsonUtil.unexpectedNull("segmentName", "segmentName", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects included, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required property still null here was never present in the object, for example in a
        // body without "segmentName".
        return BannerSetDto(
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
            links = links,
            relationships = relationships,
            segmentId = segmentId ?: throw JsonUtil.missingProperty("segmentId", "segmentId", reader),
            segmentName = segmentName ?: throw JsonUtil.missingProperty("segmentName", "segmentName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerSetDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        attributesDtoAdapter.toJson(writer, value_.attributes)
        writer.name("links")
        // A null links or relationships is passed to its adapter as is, so that adapter decides
        // what is written.
        linksDtoAdapter.toJson(writer, value_.links)
        writer.name("relationships")
        relationshipsDtoAdapter.toJson(writer, value_.relationships)
        writer.name("segmentId")
        stringAdapter.toJson(writer, value_.segmentId)
        writer.name("segmentName")
        stringAdapter.toJson(writer, value_.segmentName)
        writer.endObject()
    }

    /**
     * The capacity of 34 is the exact length: 21 for "GeneratedJsonAdapter(", 12 for
     * "BannerSetDto" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("BannerSetDto").append(')') }
}
