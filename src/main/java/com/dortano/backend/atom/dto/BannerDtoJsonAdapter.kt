/*
 * Converts BannerDto to and from a JSON object. Each field goes through its own adapter, which is
 * fetched from Moshi once at construction. fromJson stores each decoded key in a local and builds
 * the DTO only after the object closes. type, id and attributes are required; links and
 * relationships are optional.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerDto>() {
    /**
     * The position of each name is the index that selectName returns. It must match the 0 to 4
     * branches in fromJson, or values land in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes",
            "links", "relationships")

    /**
     * emptySet() asks for the adapter without qualifier annotations, and the last argument names
     * the field in Moshi's error messages.
     */
    private val typeAdapter: JsonAdapter<ResourceType> =
            moshi.adapter(ResourceType::class.java, emptySet(), "type")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val attributesAdapter: JsonAdapter<BannerAttributesDto> =
            moshi.adapter(BannerAttributesDto::class.java, emptySet(), "attributes")

    private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java,
            emptySet(), "links")

    private val relationshipsAdapter: JsonAdapter<BannerRelationshipsDto?> =
            moshi.adapter(BannerRelationshipsDto::class.java, emptySet(), "relationships")

    override fun fromJson(reader: JsonReader): BannerDto {
        reader.beginObject()
        var type_: ResourceType? = null
        var id: String? = null
        var attributes: BannerAttributesDto? = null
        var links: LinksDto? = null
        var relationships: BannerRelationshipsDto? = null
        while (reader.hasNext()) {
            // A key that is not in options gives -1. A key that appears twice keeps the last value
            // read.
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull. A key
                // that is absent altogether is caught only after the loop, by missingProperty.
                0 -> type_ = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                        "type", reader)
                1 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
                        reader)
                2 -> attributes = attributesAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("attributes", "attributes", reader)
                3 -> links = linksAdapter.fromJson(reader)
                4 -> relationships = relationshipsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerDto(
            type = type_ ?: throw JsonUtil.missingProperty("type", "type", reader),
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes",
                    reader),
            links = links,
            relationships = relationships
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        // Null links or relationships are still passed to their adapters, so how they appear in
        // the output depends on those adapters and on the writer.
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value_.relationships)
        writer.endObject()
    }

    /**
     * The capacity of 31 is the exact length: 21 for "GeneratedJsonAdapter(", 9 for "BannerDto"
     * and 1 for ')'.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("BannerDto").append(')') }
}
