/*
 * Converts SingleLiveEventDto to and from JSON objects with Moshi. The supplied Moshi instance
 * provides one nested adapter per field, fetched once at construction. fromJson streams the
 * object's names and hands each recognised value to its nested adapter. It builds the DTO only
 * after the object closes. toJson writes every field in a fixed order. The required fields type,
 * id and attributes raise an error both on an explicit null and when absent.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

internal class SingleLiveEventDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SingleLiveEventDto>() {
    /**
     * The capacity of 40 is exactly the length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 18 for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("SingleLiveEventDto").append(')')
        }

    /**
     * Positions in this list are the indices that selectName returns, so the when branches in
     * fromJson depend on this exact order: "type" is 0 and "meta" is 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links",
        "attributes", "relationships", "meta")

    private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter<ResourceType>(
        ResourceType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "id")

    private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter<LinksDto?>(LinksDto::class.java,
        emptySet(), "links")

    private val attributesAdapter: JsonAdapter<SingleLiveEventAttributesDto> =
        moshi.adapter<SingleLiveEventAttributesDto>(SingleLiveEventAttributesDto::class.java,
        emptySet(), "attributes")

    private val relationshipsAdapter: JsonAdapter<SingleLiveEventRelationshipsDto?> =
        moshi.adapter<SingleLiveEventRelationshipsDto?>(SingleLiveEventRelationshipsDto::class.java,
        emptySet(), "relationships")

    private val metaAdapter: JsonAdapter<MetaDto?> = moshi.adapter<MetaDto?>(MetaDto::class.java,
        emptySet(), "meta")

    public override fun fromJson(reader: JsonReader): SingleLiveEventDto {
        // Each field starts as null, so a required field that is still null after the loop means
        // its key never appeared.
        var type: ResourceType? = null
        var id: String? = null
        var links: LinksDto? = null
        var attributes: SingleLiveEventAttributesDto? = null
        var relationships: SingleLiveEventRelationshipsDto? = null
        var meta: MetaDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        // An explicit JSON null for a required field fails here, before the rest
                        // of the object is read.
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    links = linksAdapter.fromJson(reader)
                }
                3 -> {
                    attributes = attributesAdapter.fromJson(reader)
                    if (attributes == null) {
                        throw Util.unexpectedNull("attributes", "attributes", reader)
                    }
                }
                4 -> {
                    relationships = relationshipsAdapter.fromJson(reader)
                }
                5 -> {
                    meta = metaAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absent required fields are reported here with missingProperty, separately from the
        // explicit-null case in the loop. Optional fields pass through as null.
        return SingleLiveEventDto(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader),
            links = links,
            attributes = attributes ?: throw Util.missingProperty("attributes", "attributes", reader),
            relationships = relationships,
            meta = meta
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SingleLiveEventDto?) {
        // Only the DTO itself must be non-null. Null nested fields such as links are still handed
        // to their adapters below.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)

        writer.name("id")
        stringAdapter.toJson(writer, value_.id)

        writer.name("links")
        linksAdapter.toJson(writer, value_.links)

        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)

        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value_.relationships)

        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)

        writer.endObject()
    }
}
