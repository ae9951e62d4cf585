/*
 * Converts ProgrammeDto to and from JSON, requiring type, id and attributes to be present and
 * non-null while the other five fields may be missing or null. fromJson walks the object once,
 * sends each known key through an adapter that is looked up once when this adapter is built, and
 * skips unknown keys. Required fields are checked in two places: an explicit JSON null fails as
 * soon as it is read, and a key that never appeared fails after the object closes. toJson writes
 * all eight keys in a fixed order through the same adapters.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProgrammeDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgrammeDto>() {
    /**
     * Each name's position is the index selectName returns. Reordering this list without changing
     * the when branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "type", "id", "links", "attributes", "relationships", "childTypes", "meta", "trailers"
        )

    /**
     * The result type is nullable, so fromJson checks for null itself and turns a null type into
     * an error.
     */
    private val nullableResourceTypeAdapter: JsonAdapter<ResourceType?> =
        moshi.adapter(ResourceType::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableLinksDtoAdapter: JsonAdapter<LinksDto?> =
        moshi.adapter(LinksDto::class.java, emptySet(), "links")

    /**
     * The attributes field is required, but this adapter's result is still nullable, so fromJson
     * rejects null after each read.
     */
    private val programmeAttributesDtoAdapter: JsonAdapter<ProgrammeAttributesDto?> =
        moshi.adapter(ProgrammeAttributesDto::class.java, emptySet(), "attributes")

    private val nullableProgrammeRelationshipsDtoAdapter: JsonAdapter<ProgrammeRelationshipsDto?> =
        moshi.adapter(ProgrammeRelationshipsDto::class.java, emptySet(), "relationships")

    private val nullableChildTypesDtoAdapter: JsonAdapter<ChildTypesDto?> =
        moshi.adapter(ChildTypesDto::class.java, emptySet(), "childTypes")

    private val nullableMetaDtoAdapter: JsonAdapter<MetaDto?> = moshi.adapter(MetaDto::class.java, emptySet(), "meta")

    private val nullableTrailersAdapter: JsonAdapter<ProgrammeDto.Trailers?> =
        moshi.adapter(ProgrammeDto.Trailers::class.java, emptySet(), "trailers")

    override fun fromJson(reader: JsonReader): ProgrammeDto {
        reader.beginObject()
        // Every local starts null, so after the loop a null required field means its key was never
        // seen.
        var type: ResourceType? = null
        var id: String? = null
        var links: LinksDto? = null
        var attributes: ProgrammeAttributesDto? = null
        var relationships: ProgrammeRelationshipsDto? = null
        var childTypes: ChildTypesDto? = null
        var meta: MetaDto? = null
        var trailers: ProgrammeDto.Trailers? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = nullableResourceTypeAdapter.fromJson(reader)
                    // An explicit "type": null throws here at once, before any later key is read,
                    // so a later duplicate key cannot make up for it.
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

                // Optional fields accept JSON null, and a repeated key keeps its last value.
                2 -> links = nullableLinksDtoAdapter.fromJson(reader)
                3 -> {
                    attributes = programmeAttributesDtoAdapter.fromJson(reader)
                    if (attributes == null) {
                        throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
                    }
                }

                4 -> relationships = nullableProgrammeRelationshipsDtoAdapter.fromJson(reader)

                5 -> childTypes = nullableChildTypesDtoAdapter.fromJson(reader)

                6 -> meta = nullableMetaDtoAdapter.fromJson(reader)

                7 -> trailers = nullableTrailersAdapter.fromJson(reader)
            }
        }
        // Required keys are checked only after the object ends, because they may arrive in any
        // order. For example, an object holding only id and attributes gets here with type still
        // null and throws missingProperty for type.
        reader.endObject()
        if (type == null) {
            throw JsonUtil.missingProperty("type", "type", reader)
        }
        if (id == null) {
            throw JsonUtil.missingProperty("id", "id", reader)
        }
        if (attributes == null) {
            throw JsonUtil.missingProperty("attributes", "attributes", reader)
        }
        // By this point the checks above have smart-cast type, id and attributes to non-null.
        return ProgrammeDto(
            type = type,
            id = id,
            links = links,
            attributes = attributes,
            relationships = relationships,
            childTypes = childTypes,
            meta = meta,
            trailers = trailers
        )
    }

    /**
     * A null argument throws, and callers that want JSON null must wrap this adapter with
     * nullSafe(). For null optional fields, the writer's serializeNulls setting decides whether
     * they are emitted or omitted.
     */
    override fun toJson(writer: JsonWriter, value_: ProgrammeDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        nullableResourceTypeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("links")
        nullableLinksDtoAdapter.toJson(writer, value_.links)
        writer.name("attributes")
        programmeAttributesDtoAdapter.toJson(writer, value_.attributes)
        writer.name("relationships")
        nullableProgrammeRelationshipsDtoAdapter.toJson(writer, value_.relationships)
        writer.name("childTypes")
        nullableChildTypesDtoAdapter.toJson(writer, value_.childTypes)
        writer.name("meta")
        nullableMetaDtoAdapter.toJson(writer, value_.meta)
        writer.name("trailers")
        nullableTrailersAdapter.toJson(writer, value_.trailers)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 34 is the exact length: 21 prefix characters, 12 for ProgrammeDto and 1 for
        // the parenthesis.
        return StringBuilder(34).append("GeneratedJsonAdapter(").append("ProgrammeDto").append(')').toString()
    }
}
