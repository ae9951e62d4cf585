/*
 * Reads and writes MenuItemDto.SubMenuDto as a JSON object with id, type, attributes and
 * relationships, the same shape the link item adapter handles. Both strings are required. The
 * nested objects are optional and go to adapters obtained once per instance from Moshi. fromJson
 * collects values in locals and validates them after endObject. toJson always writes all four
 * names in one fixed order.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

public class MenuItemDto_SubMenuDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenuItemDto.SubMenuDto>() {
  private val options: Options = Options.of("id", "type", "attributes", "relationships")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val attributesDtoAdapter: JsonAdapter<AttributesDto> =
      moshi.adapter(AttributesDto::class.java, emptySet(), "attributes")

  private val relationshipsDtoAdapter: JsonAdapter<RelationshipsDto> =
      moshi.adapter(RelationshipsDto::class.java, emptySet(), "relationships")

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("MenuItemDto.SubMenuDto").append(')') }

  public override fun fromJson(reader: JsonReader): MenuItemDto.SubMenuDto {
    var id: String? = null
    var type: String? = null
    var attributes: AttributesDto? = null
    var relationships: RelationshipsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for id fails here with unexpectedNull. An absent id reaches
        // missingProperty only when the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> attributes = attributesDtoAdapter.fromJson(reader)
        3 -> relationships = relationshipsDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction waits until endObject, so {"type":"x","id":"a"} is read just as well as the
    // reverse order.
    return MenuItemDto.SubMenuDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        attributes = attributes,
        relationships = relationships,
    )
  }

  /**
   * A null value is refused, so nullable call sites need nullSafe(). For a non-null value, all
   * four names are written, and attributes and relationships are handed to their adapters even
   * when they are null.
   */
  public override fun toJson(writer: JsonWriter, value_: MenuItemDto.SubMenuDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("attributes")
    attributesDtoAdapter.toJson(writer, value_.attributes)
    writer.name("relationships")
    relationshipsDtoAdapter.toJson(writer, value_.relationships)
    writer.endObject()
  }
}
