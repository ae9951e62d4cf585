/*
 * Converts a season resource between JSON and SeasonDto, reading its six known keys in any order
 * and writing them back in a fixed order. One Moshi adapter per property is built once from the
 * Moshi instance passed in, and both directions delegate each value to it. While reading, values
 * sit in nullable locals, and the DTO is built only after the object closes, so required keys are
 * checked once every key has been seen.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import app.catalog2.ContentType2 as ResourceType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SeasonDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SeasonDto>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order, and reordering one without the other would send values to the wrong
   * property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "childTypes", "links", "attributes",
      "relationships")

  private val typeAdapter: JsonAdapter<ResourceType> =
      moshi.adapter(ResourceType::class.java, emptySet(), "type")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val childTypesAdapter: JsonAdapter<ChildTypesDto> =
      moshi.adapter(ChildTypesDto::class.java, emptySet(), "childTypes")

  private val linksAdapter: JsonAdapter<LinksDto?> =
      moshi.adapter(LinksDto::class.java, emptySet(), "links")

  private val attributesAdapter: JsonAdapter<SeasonAttributesDto> =
      moshi.adapter(SeasonAttributesDto::class.java, emptySet(), "attributes")

  private val relationshipsAdapter: JsonAdapter<SeasonRelationshipsDto?> =
      moshi.adapter(SeasonRelationshipsDto::class.java, emptySet(), "relationships")

  /**
   * Unknown keys are skipped, and a repeated key keeps its last value. An explicit JSON null for
   * type, id, childTypes or attributes fails at once with the unexpected-null error. A key absent
   * from the object fails only after endObject, with the missing-property error. links and
   * relationships may be absent or null.
   */
  public override fun fromJson(reader: JsonReader): SeasonDto {
    reader.beginObject()
    var type: ResourceType? = null
    var id: String? = null
    var childTypes: ChildTypesDto? = null
    var links: LinksDto? = null
    var attributes: SeasonAttributesDto? = null
    var relationships: SeasonRelationshipsDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        1 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        2 -> childTypes = childTypesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("childTypes", "childTypes", reader)
        3 -> links = linksAdapter.fromJson(reader)
        4 -> attributes = attributesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("attributes", "attributes",
            reader)
        5 -> relationships = relationshipsAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return SeasonDto(
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
      id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
      childTypes = childTypes ?: throw JsonUtil.missingProperty("childTypes", "childTypes", reader),
      links = links,
      attributes = attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
      relationships = relationships,
    )
  }

  public override fun toJson(writer: JsonWriter, value: SeasonDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("childTypes")
    childTypesAdapter.toJson(writer, value.childTypes)
    // Every key is written even when links or relationships is null, and what goes out for a null
    // is left to the property adapter.
    writer.name("links")
    linksAdapter.toJson(writer, value.links)
    writer.name("attributes")
    attributesAdapter.toJson(writer, value.attributes)
    writer.name("relationships")
    relationshipsAdapter.toJson(writer, value.relationships)
    writer.endObject()
  }

  /**
   * Capacity 31 is the exact length: 21 characters of prefix, 9 of SeasonDto and 1 closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("SeasonDto").append(')') }
}
