/*
 * Converts MenuItemDto.SeparatorDto to and from a JSON object that holds only two string keys, id
 * and type, both required. fromJson gathers the keys in any order and checks for missing ones
 * after endObject. toJson writes both keys back, id first.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

public class MenuItemDto_SeparatorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenuItemDto.SeparatorDto>() {
  private val options: Options = Options.of("id", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The capacity 46 is the exact length of the result: 21 characters of prefix, 24 of class name
   * and one closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("MenuItemDto.SeparatorDto").append(')') }

  public override fun fromJson(reader: JsonReader): MenuItemDto.SeparatorDto {
    var id: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MenuItemDto.SeparatorDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MenuItemDto.SeparatorDto?) {
    // A null value is refused rather than written as JSON null, so call sites that may hold null
    // need the adapter wrapped with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
