/*
 * Maps MenuDto to and from a JSON object with a required string "id" and an optional "items" list,
 * whose elements go through the adapter for MenuDto.MenuItemDto. Unlike "id", "items" accepts an
 * explicit null or an absent key and then leaves items null.
 */
package com.dortano.backend.bootstrap.dto

import json.JsonUtil
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MenuDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MenuDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "items")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val itemsAdapter: JsonAdapter<List<MenuItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuItemDto::class.java),
      emptySet(), "items")

  override fun fromJson(reader: JsonReader): MenuDto {
    var id: String? = null
    var items: List<MenuItemDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "id" throws here, even if a valid "id" appears later in the same object.
        0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"id":"main"} yields MenuDto(id = "main", items = null), while {"items":[]}
    // throws missingProperty for "id".
    return MenuDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        items = items
    )
  }

  override fun toJson(writer: JsonWriter, value_: MenuDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("items")
    // The key names written here are the ones fromJson reads, so the output can be read back by
    // this adapter.
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("MenuDto").append(')')
  }
}
