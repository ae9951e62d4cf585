/*
 * Converts MenuItemDto.WidgetDto to and from a JSON object with id, type, segmentId, segmentName
 * and attributes. Only id and type are required. The two segment strings and the nested attributes
 * object may be absent or null. fromJson reads keys in any order into locals and builds the DTO
 * after endObject. toJson writes all five names back in the order of the options list.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

public class MenuItemDto_WidgetDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenuItemDto.WidgetDto>() {
  private val options: Options = Options.of("id", "type", "segmentId", "segmentName", "attributes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * A second String adapter, shared by segmentId and segmentName. Its results are not null-checked
   * as stringAdapter's are, so both fields stay optional.
   */
  private val segmentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  private val attributesDtoAdapter: JsonAdapter<AttributesDto> =
      moshi.adapter(AttributesDto::class.java, emptySet(), "attributes")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("MenuItemDto.WidgetDto").append(')') }

  public override fun fromJson(reader: JsonReader): MenuItemDto.WidgetDto {
    var id: String? = null
    var type: String? = null
    var segmentId: String? = null
    var segmentName: String? = null
    var attributes: AttributesDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        // There is no unexpectedNull check here, so {"segmentId":null} leaves segmentId null, the
        // same result as leaving the key out.
        2 -> segmentId = segmentAdapter.fromJson(reader)
        3 -> segmentName = segmentAdapter.fromJson(reader)
        4 -> attributes = attributesDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For the input {"type":"w","id":"7"}, the result has id "7", type "w", and null segmentId,
    // segmentName and attributes. Dropping "id" from that input throws missingProperty here
    // instead.
    return MenuItemDto.WidgetDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        segmentId = segmentId,
        segmentName = segmentName,
        attributes = attributes,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MenuItemDto.WidgetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("segmentId")
    segmentAdapter.toJson(writer, value_.segmentId)
    writer.name("segmentName")
    segmentAdapter.toJson(writer, value_.segmentName)
    writer.name("attributes")
    attributesDtoAdapter.toJson(writer, value_.attributes)
    writer.endObject()
  }
}
