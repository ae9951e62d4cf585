/*
 * Converts GroupLinkDto to and from a JSON object with Moshi. Reading walks the object one key at
 * a time, matches each name against a fixed option list and passes the value to a field adapter.
 * Those field adapters are built once, from the Moshi instance given to the constructor. Required
 * fields are checked only after the closing brace. Writing emits all five keys in a fixed order
 * through the same field adapters.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class GroupLinkDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupLinkDto>() {
    /**
     * The order of these names sets the index that selectName returns, so it must match the
     * branches in fromJson, where type is 0 and relationships is 4.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "type",
        "id",
        "links",
        "attributes",
        "relationships",
    )

    /**
     * Each field adapter is resolved once and reused for every read and write. The last argument
     * names the property in error messages.
     */
    private val typeAdapter: JsonAdapter<ResourceType> =
        moshi.adapter(
        ResourceType::class.java,
        emptySet(),
        "type",
    )

    private val idAdapter: JsonAdapter<String> =
        moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    private val linksAdapter: JsonAdapter<LinksDto?> =
        moshi.adapter(
        LinksDto::class.java,
        emptySet(),
        "links",
    )

    private val attributesAdapter: JsonAdapter<GroupLinkAttributesDto> =
        moshi.adapter(
        GroupLinkAttributesDto::class.java,
        emptySet(),
        "attributes",
    )

    private val relationshipsAdapter: JsonAdapter<GroupLinkRelationshipsDto?> =
        moshi.adapter(
        GroupLinkRelationshipsDto::class.java,
        emptySet(),
        "relationships",
    )

    /**
     * Every slot starts as null, so a required slot that is still null after the loop means its
     * key never appeared. A repeated key overwrites the earlier value, so the last occurrence
     * wins.
     */
    override fun fromJson(reader: JsonReader): GroupLinkDto {
        var type: ResourceType? = null
        var id: String? = null
        var links: LinksDto? = null
        var attributes: GroupLinkAttributesDto? = null
        var relationships: GroupLinkRelationshipsDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here with unexpectedNull. That
                // is separate from the missingProperty error raised later when the key is absent.
                0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "type",
                    "type",
                    reader
                )
                1 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "id",
                    "id",
                    reader
                )
                // Optional fields store whatever the adapter returns, null included, and they stay
                // null when their key is absent.
                2 -> links = linksAdapter.fromJson(reader)
                3 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "attributes",
                    "attributes",
                    reader
                )
                4 -> relationships = relationshipsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            } // end selectName(options)
        } // end loop
        reader.endObject()
        // For input that holds only id and attributes, the loop ends normally and this check
        // throws for type.
        if (type == null) {
            throw JsonUtil.missingProperty(
                "type",
                "type",
                reader
            )
        }
        if (id == null) {
            throw JsonUtil.missingProperty(
                "id",
                "id",
                reader
            )
        }
        if (attributes == null) {
            throw JsonUtil.missingProperty(
                "attributes",
                "attributes",
                reader
            )
        }
        return GroupLinkDto(
            type = type,
            id = id,
            links = links,
            attributes = attributes,
            relationships = relationships
        )
    }

    /**
     * Writing a null DTO directly is rejected; callers must wrap this adapter with nullSafe() to
     * allow it.
     */
    override fun toJson(writer: JsonWriter, value_: GroupLinkDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value_.relationships)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 12 for "GroupLinkDto" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("GroupLinkDto").append(')')
    }
}
