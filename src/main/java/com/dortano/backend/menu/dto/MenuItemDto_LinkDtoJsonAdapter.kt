/*
 * Converts MenuItemDto.LinkDto to and from a JSON object with the keys id, type, attributes and
 * relationships. fromJson streams through the object once and stores each known key in a local
 * variable. It builds the DTO only after endObject, so the order of keys in the input does not
 * matter. String values and the two nested objects go to adapters taken from the Moshi instance at
 * construction. toJson writes the same four keys back in a fixed order.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

public class MenuItemDto_LinkDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenuItemDto.LinkDto>() {
  /**
   * selectName returns a position in this list, so the numbered branches in fromJson depend on
   * this order; adding or reordering names means renumbering them.
   */
  private val options: Options = Options.of("id", "type", "attributes", "relationships")

  /**
   * One adapter serves both id and type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val attributesDtoAdapter: JsonAdapter<AttributesDto> =
      moshi.adapter(AttributesDto::class.java, emptySet(), "attributes")

  private val relationshipsDtoAdapter: JsonAdapter<RelationshipsDto> =
      moshi.adapter(RelationshipsDto::class.java, emptySet(), "relationships")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MenuItemDto.LinkDto").append(')') }

  /**
   * If a key appears twice, its last value wins. An explicit JSON null for id or type fails at
   * once. A missing id or type is reported only after the whole object has been read. attributes
   * and relationships may be absent or null and then stay null.
   */
  public override fun fromJson(reader: JsonReader): MenuItemDto.LinkDto {
    var id: String? = null
    var type: String? = null
    var attributes: AttributesDto? = null
    var relationships: RelationshipsDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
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
    return MenuItemDto.LinkDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        attributes = attributes,
        relationships = relationships,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MenuItemDto.LinkDto?) {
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
