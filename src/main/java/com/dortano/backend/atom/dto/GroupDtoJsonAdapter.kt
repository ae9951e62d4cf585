/*
 * Reads and writes GroupDto as JSON through Moshi. The constructor resolves one delegate adapter
 * per value type from the given Moshi. fromJson streams an object's members into locals and builds
 * the DTO once the object closes, and toJson writes every property back under the same names. A
 * null or missing type, id or attributes fails the read, while the other members default to null.
 * The options table fixes the index of each name, so it must stay in step with the when branches.
 */
package com.dortano.backend.atom.dto

import dto.GroupAttributesDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil as JsonErrors
import app.catalog2.ContentType2 as ResourceType
import java.io.IOException

class GroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDto>() {
    /**
     * selectName returns 0 for "type" up to 10 for "sorted", and -1 for any other name. fromJson
     * branches on these exact positions, so inserting a name here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links",
            "attributes", "relationships", "groupSegmentId", "groupSegmentName", "partitionId",
            "segmentId", "segmentName", "sorted")

    private val typeAdapter: JsonAdapter<ResourceType> =
            moshi.adapter(ResourceType::class.java, emptySet(), "type")

    /**
     * This adapter is typed non-null, so fromJson turns any null it returns for id into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val linksDtoAdapter: JsonAdapter<LinksDto?> =
            moshi.adapter(LinksDto::class.java, emptySet(), "links")

    private val groupAttributesDtoAdapter: JsonAdapter<GroupAttributesDto> =
            moshi.adapter(GroupAttributesDto::class.java, emptySet(), "attributes")

    private val groupRelationshipsDtoAdapter: JsonAdapter<GroupRelationshipsDto?> =
            moshi.adapter(GroupRelationshipsDto::class.java, emptySet(), "relationships")

    /**
     * One instance serves all five optional string members. Its nullable type lets a JSON null be
     * stored as null instead of being rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "groupSegmentId")

    /**
     * javaObjectType asks for the boxed Boolean, so the adapter can carry a null for sorted, which
     * a primitive boolean cannot.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sorted")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): GroupDto {
        // Every member starts as null. After the loop, a null left in type, id or attributes means
        // that member never appeared.
        var type: ResourceType? = null
        var id: String? = null
        var links: LinksDto? = null
        var attributes: GroupAttributesDto? = null
        var relationships: GroupRelationshipsDto? = null
        var groupSegmentId: String? = null
        var groupSegmentName: String? = null
        var partitionId: String? = null
        var segmentId: String? = null
        var segmentName: String? = null
        var sorted: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A name that appears twice runs its branch twice, and the later value replaces the
            // earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null type fails here with unexpectedNull. This is a different
                    // error from the missingProperty raised after the loop for an absent one.
                    type = typeAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("type", "type",
                            reader)
                }
                1 -> {
                    id = stringAdapter.fromJson(reader) ?: throw JsonErrors.unexpectedNull("id", "id", reader)
                }
                2 -> {
                    links = linksDtoAdapter.fromJson(reader)
                }
                3 -> {
                    attributes = groupAttributesDtoAdapter.fromJson(reader) ?: throw
                    JsonErrors.unexpectedNull("attributes", "attributes", reader)
                }
                4 -> {
                    relationships = groupRelationshipsDtoAdapter.fromJson(reader)
                }
                5 -> {
                    groupSegmentId = nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    groupSegmentName = nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    partitionId = nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    segmentId = nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    segmentName = nullableStringAdapter.fromJson(reader)
                }
                10 -> {
                    sorted = nullableBooleanAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name: skip it together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required members are checked in constructor order, so an object lacking both type and id
        // reports type. An object with only type, id and attributes yields a GroupDto whose eight
        // other properties are null.
        return GroupDto(type ?: throw JsonErrors.missingProperty("type", "type", reader), id ?:
        throw JsonErrors.missingProperty("id", "id", reader), links, attributes ?: throw
        JsonErrors.missingProperty("attributes", "attributes", reader), relationships, groupSegmentId,
                groupSegmentName,
                partitionId,
                segmentId,
                segmentName,
                sorted)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: GroupDto?) {
        // A null value is refused outright. Wrapping the adapter with nullSafe() is how a caller
        // writes JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // A name is written for every property. Whether a null value appears as an explicit null
        // or is dropped with its name depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("links")
        linksDtoAdapter.toJson(writer, value_.links)
        writer.name("attributes")
        groupAttributesDtoAdapter.toJson(writer, value_.attributes)
        writer.name("relationships")
        groupRelationshipsDtoAdapter.toJson(writer, value_.relationships)
        writer.name("groupSegmentId")
        nullableStringAdapter.toJson(writer, value_.groupSegmentId)
        writer.name("groupSegmentName")
        nullableStringAdapter.toJson(writer, value_.groupSegmentName)
        writer.name("partitionId")
        nullableStringAdapter.toJson(writer, value_.partitionId)
        writer.name("segmentId")
        nullableStringAdapter.toJson(writer, value_.segmentId)
        writer.name("segmentName")
        nullableStringAdapter.toJson(writer, value_.segmentName)
        writer.name("sorted")
        nullableBooleanAdapter.toJson(writer, value_.sorted)
        writer.endObject()
    }

    /**
     * The capacity of 30 presizes the builder to the exact length of the returned label.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("GroupDto").append(')')
    }
}
