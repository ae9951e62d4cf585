/*
 * Converts RailDto to and from JSON by walking the object by hand. fromJson matches each key
 * against a fixed name table, hands the value to a per-type adapter, and builds the DTO only after
 * the object closes, so required fields can be checked then. toJson writes the same seven keys in
 * the same order. The adapters are resolved once from the given Moshi and reused on every call.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RailDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RailDto>() {
    /**
     * The position of each name here is the index selectName returns, so this list must stay in
     * step with branches 0 to 6 in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type","id","links","attributes","relationships","segmentId","segmentName")

    private val typeAdapter: JsonAdapter<ResourceType> =
        moshi.adapter(ResourceType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    private val linksAdapter: JsonAdapter<LinksDto?> =
        moshi.adapter(LinksDto::class.java, emptySet(), "links")

    private val attributesAdapter: JsonAdapter<RailAttributesDto> =
        moshi.adapter(RailAttributesDto::class.java, emptySet(), "attributes")

    private val relationshipsAdapter: JsonAdapter<RailRelationshipsDto?> =
        moshi.adapter(RailRelationshipsDto::class.java, emptySet(), "relationships")

    /**
     * This is the same String lookup as stringAdapter; the only difference is that its results are
     * stored without a null check.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "segmentId")

    override fun fromJson(reader: JsonReader): RailDto {
        // Each local starts as null to mean not seen yet; if a key repeats, the later value wins.
        var type: ResourceType? = null
        var id: String? = null
        var links: LinksDto? = null
        var attributes: RailAttributesDto? = null
        var relationships: RailRelationshipsDto? = null
        var segmentId: String? = null
        var segmentName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here, whereas an absent key
                    // is only caught after endObject.
                    type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                }
                2 -> {
                    links = linksAdapter.fromJson(reader)
                }
                3 -> {
                    attributes = attributesAdapter.fromJson(reader) ?: throw unexpectedNull("attributes", "attributes", reader)
                }
                4 -> {
                    relationships = relationshipsAdapter.fromJson(reader)
                }
                5 -> {
                    segmentId = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    segmentName = nullableStringAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // This runs after skipName because selectName returns -1 without consuming the
                    // name; skipping both keeps the reader at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, a payload with type and id but no attributes key gets through the loop and
        // then throws missingProperty for attributes here.
        return RailDto(
            type = type ?: throw missingProperty("type", "type", reader),
            id = id ?: throw missingProperty("id", "id", reader),
            links = links,
            attributes = attributes ?: throw missingProperty("attributes", "attributes", reader),
            relationships = relationships,
            segmentId = segmentId,
            segmentName = segmentName,
        )
    }

    override fun toJson(writer: JsonWriter, value_: RailDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null, and how nulls appear is left to the
        // nested adapters and the writer.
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
        writer.name("segmentId")
        nullableStringAdapter.toJson(writer, value_.segmentId)
        writer.name("segmentName")
        nullableStringAdapter.toJson(writer, value_.segmentName)
        writer.endObject()
    }

    /**
     * A capacity of 29 is exactly the length of GeneratedJsonAdapter(RailDto): 21 + 7 + 1
     * characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("RailDto").append(')')
    }
}
