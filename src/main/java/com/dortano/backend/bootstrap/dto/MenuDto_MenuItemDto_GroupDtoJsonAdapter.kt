/*
 * Converts MenuDto.MenuItemDto.GroupDto to and from JSON with the keys id, type, alias,
 * defaultChildId and items. id is required, type may be omitted but not null, and the rest are
 * nullable. fromJson records in a bit mask whether "type" was seen. If it was, the regular
 * constructor is called. If not, the Kotlin synthetic defaults constructor is found by reflection,
 * cached in constructorRef, and told through the mask to use type's declared default.
 */
package com.dortano.backend.bootstrap.dto

import json.JsonUtil
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.GroupDto
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class MenuDto_MenuItemDto_GroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "alias",
      "defaultChildId", "items")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
      emptySet(), "type")

  /**
   * This one nullable String adapter is shared by both alias and defaultChildId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "alias")

  private val itemsAdapter: JsonAdapter<List<MenuDto.MenuItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuDto.MenuItemDto::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<GroupDto>? = null

  override fun fromJson(reader: JsonReader): GroupDto {
    var id: String? = null
    var type: MenuType? = null
    var alias: String? = null
    var defaultChildId: String? = null
    var items: List<MenuDto.MenuItemDto>? = null
    // Every bit starts set. Bit 1 (value 2) belongs to the type parameter, and a set bit tells the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
          // -1 and -3 gives -3, that is 0xfffffffd, the exact value tested after the loop.
          mask0 = mask0 and -3
        }
        2 -> alias = stringAdapter.fromJson(reader)
        3 -> defaultChildId = stringAdapter.fromJson(reader)
        4 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is true only when "type" was read, since no other branch touches mask0; the cast below
    // holds because that branch already threw on null.
    if (mask0 == 0xfffffffd.toInt()) {
      return GroupDto(
          id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
          type = type as MenuType,
          alias = alias,
          defaultChildId = defaultChildId,
          items = items
      )
    } else {
      // Missing "type" falls back to its default through the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GroupDto> = this.constructorRef ?:
          GroupDto::class.java.getDeclaredConstructor(String::class.java, MenuType::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Here mask0 is still -1 and type is null; the trailing null fills the marker parameter that
      // the lookup above added to the synthetic constructor's signature.
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          type,
          alias,
          defaultChildId,
          items,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GroupDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("defaultChildId")
    stringAdapter.toJson(writer, value_.defaultChildId)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.GroupDto").append(')')
  }
}
