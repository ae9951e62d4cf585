/*
 * Converts a series resource between JSON and SeriesDto, using one Moshi adapter per property
 * built once in the constructor. fromJson collects values into nullable locals while scanning keys
 * in any order and builds the DTO after the object closes. toJson writes all seven keys in
 * declaration order. Unlike the season adapter, this one treats childTypes as optional.
 */
package com.dortano.backend.atom.dto

import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

public class SeriesDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SeriesDto>() {
  /**
   * Index order here matches the when branches in fromJson: 0 type, 1 id, 2 links, 3 attributes, 4
   * relationships, 5 childTypes, 6 meta.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "links", "attributes", "relationships",
      "childTypes", "meta")

  private val typeAdapter: JsonAdapter<ResourceType> =
      moshi.adapter(ResourceType::class.java, emptySet(), "type")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val linksAdapter: JsonAdapter<LinksDto?> =
      moshi.adapter(LinksDto::class.java, emptySet(), "links")

  private val attributesAdapter: JsonAdapter<SeriesAttributesDto> =
      moshi.adapter(SeriesAttributesDto::class.java, emptySet(), "attributes")

  private val relationshipsAdapter: JsonAdapter<SeriesRelationshipsDto?> =
      moshi.adapter(SeriesRelationshipsDto::class.java, emptySet(), "relationships")

  private val childTypesAdapter: JsonAdapter<ChildTypesDto?> =
      moshi.adapter(ChildTypesDto::class.java, emptySet(), "childTypes")

  private val metaAdapter: JsonAdapter<MetaDto?> = moshi.adapter(MetaDto::class.java, emptySet(), "meta")

  /**
   * For example, {"type":…, "id":"s1", "attributes":{…}, "extra":1} succeeds, with links,
   * relationships, childTypes and meta null and extra skipped. Omitting attributes throws the
   * missing-property error after endObject, while "id":null throws the unexpected-null error
   * during the loop.
   */
  public override fun fromJson(reader: JsonReader): SeriesDto {
    reader.beginObject()
    var type: ResourceType? = null
    var id: String? = null
    var links: LinksDto? = null
    var attributes: SeriesAttributesDto? = null
    var relationships: SeriesRelationshipsDto? = null
    var childTypes: ChildTypesDto? = null
    var meta: MetaDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        2 -> links = linksAdapter.fromJson(reader)
        3 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes", "attributes",
            reader)
        4 -> relationships = relationshipsAdapter.fromJson(reader)
        // childTypes accepts null here, whereas the season adapter rejects an explicit null for
        // the same key.
        5 -> childTypes = childTypesAdapter.fromJson(reader)
        6 -> meta = metaAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SeriesDto(
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
      id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
      links = links,
      attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
      relationships = relationships,
      childTypes = childTypes,
      meta = meta,
    )
  }

  /**
   * Only non-null values are accepted here, and wrapping this adapter with nullSafe() is what lets
   * a null SeriesDto be written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value: SeriesDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("links")
    linksAdapter.toJson(writer, value.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.name("relationships")
    relationshipsAdapter.toJson(writer, value.relationships)
    writer.name("childTypes")
    childTypesAdapter.toJson(writer, value.childTypes)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.endObject()
  }

  /**
   * Capacity 31 fits the string exactly: 21 characters of prefix, 9 of SeriesDto and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SeriesDto").append(')') }
}
