/*
 * Converts between a JSON object and a ShortFormDto with Moshi, using one child adapter per
 * property that is fetched from the Moshi instance when the adapter is built. Reading walks the
 * object's keys once, matches each against options and hands the value to that property's child
 * adapter, skipping unknown keys. Required properties are checked twice: an explicit null fails at
 * once, while an absent key fails only after the whole object has been read. Writing emits all
 * seven keys in a fixed order through the same child adapters.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import json.JsonUtil

public class ShortFormDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormDto>() {
    /**
     * Each name's position in this list is its branch number in fromJson's when, so reordering the
     * list without the branches would send values to the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "attributes", "id", "links",
        "relationships", "childTypes", "meta")

    private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java, emptySet(),
        "type")

    private val attributesAdapter: JsonAdapter<ShortFormAttributesDto> =
        moshi.adapter(ShortFormAttributesDto::class.java, emptySet(), "attributes")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val linksAdapter: JsonAdapter<LinksDto> = moshi.adapter(LinksDto::class.java, emptySet(),
        "links")

    private val relationshipsAdapter: JsonAdapter<ShortFormRelationshipsDto> =
        moshi.adapter(ShortFormRelationshipsDto::class.java, emptySet(), "relationships")

    private val childTypesAdapter: JsonAdapter<ChildTypesDto> = moshi.adapter(ChildTypesDto::class.java,
        emptySet(), "childTypes")

    private val metaAdapter: JsonAdapter<MetaDto> = moshi.adapter(MetaDto::class.java, emptySet(),
        "meta")

    public override fun fromJson(reader: JsonReader): ShortFormDto {
        var type: ResourceType? = null
        var attributes: ShortFormAttributesDto? = null
        var id: String? = null
        var links: LinksDto? = null
        var relationships: ShortFormRelationshipsDto? = null
        var childTypes: ChildTypesDto? = null
        var meta: MetaDto? = null
         reader.beginObject()
        while (reader.hasNext()) {
             // selectName returns the index of a matching name in options, or -1; a key that
             // appears twice is simply read again, so the last value wins.
             when (reader.selectName(options)) {
                -1 -> { 
                    // Both the name and the value of an unrecognized key are consumed, which keeps
                    // the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> 
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                1 -> 
                    attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
                            "attributes", reader)
                2 -> 
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                // links, relationships and meta are nullable, so a JSON null is stored as null
                // instead of raising unexpectedNull.
                3 -> 
                    links = linksAdapter.fromJson(reader)
                4 -> 
                    relationships = relationshipsAdapter.fromJson(reader)
                5 -> 
                    childTypes = childTypesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("childTypes",
                            "childTypes", reader)
                6 -> 
                    meta = metaAdapter.fromJson(reader)
            }
        }
         reader.endObject()
        // Missing required keys are reported in argument order, so an object carrying only type
        // and id fails on attributes before childTypes is checked.
        return ShortFormDto(
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            links = links,
            relationships = relationships,
            childTypes = childTypes ?: throw JsonUtil.missingProperty("childTypes", "childTypes", reader),
            meta = meta,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShortFormDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("attributes")
        attributesAdapter.toJson(writer, value_.attributes)
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        // A null links, relationships or meta is passed to its adapter as null; if the writer does
        // not serialize nulls, Moshi drops that key from the output.
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.name("relationships")
        relationshipsAdapter.toJson(writer, value_.relationships)
        writer.name("childTypes")
        childTypesAdapter.toJson(writer, value_.childTypes)
        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact result length: 21 characters of prefix, 12 for the class name
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ShortFormDto").append(')')
        }
}
