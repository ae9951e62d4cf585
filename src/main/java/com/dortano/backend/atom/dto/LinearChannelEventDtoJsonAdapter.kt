/*
 * Converts LinearChannelEventDto to and from a JSON object with six keys. The constructor resolves
 * one Moshi adapter per property type, and every call reuses them. fromJson collects each matched
 * key into a local nullable variable and builds the DTO after endObject. It requires type, id and
 * attributes to be present and non-null, while links, relationships and meta may be missing or
 * null. toJson writes all six names in declaration order.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

internal class LinearChannelEventDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinearChannelEventDto>() {
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("LinearChannelEventDto")
      append(')')
    }

  /**
   * The index order here drives the branches in fromJson: 0 is type and 5 is meta, and an unknown
   * name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links", "attributes",
      "relationships", "meta")

  private val typeAdapter: JsonAdapter<ResourceType> = moshi.adapter(ResourceType::class.java, emptySet(),
      "type")

  /**
   * Used only for id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val linksAdapter: JsonAdapter<LinksDto?> = moshi.adapter(LinksDto::class.java, emptySet(),
      "links")

  private val attributesAdapter: JsonAdapter<LinearChannelEventAttributesDto> =
      moshi.adapter(LinearChannelEventAttributesDto::class.java, emptySet(), "attributes")

  private val relationshipsAdapter: JsonAdapter<LinearChannelEventRelationshipsDto?> =
      moshi.adapter(LinearChannelEventRelationshipsDto::class.java, emptySet(), "relationships")

  private val metaAdapter: JsonAdapter<MetaDto?> = moshi.adapter(MetaDto::class.java, emptySet(), "meta")

  public override fun fromJson(reader: JsonReader): LinearChannelEventDto {
    var type: ResourceType? = null
    var id: String? = null
    var links: LinksDto? = null
    var attributes: LinearChannelEventAttributesDto? = null
    var relationships: LinearChannelEventRelationshipsDto? = null
    var meta: MetaDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present but holds null fails at once with an unexpected-null error naming
        // that key, before the rest of the object is read.
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        2 -> links = linksAdapter.fromJson(reader)
        3 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes",
            "attributes", reader)
        4 -> relationships = relationshipsAdapter.fromJson(reader)
        5 -> meta = metaAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // Required fields are checked in argument order, so an object lacking both id and attributes
    // reports only id as missing.
    return LinearChannelEventDto(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        links = links,
        attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
        relationships = relationships,
        meta = meta
    )
  }

  /**
   * A null event throws instead of being written as JSON null; callers holding nullable values
   * must use the nullSafe wrapper that the message names.
   */
  public override fun toJson(writer: JsonWriter, value: LinearChannelEventDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("links")
    linksAdapter.toJson(writer, value.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.name("relationships")
    relationshipsAdapter.toJson(writer, value.relationships)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.endObject()
  }
}
