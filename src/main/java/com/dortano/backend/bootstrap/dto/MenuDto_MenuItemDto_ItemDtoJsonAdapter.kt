/*
 * Converts MenuDto.MenuItemDto.ItemDto to and from a JSON object with eleven keys. Only id is
 * required. type may be omitted but not set to null, and every other field is nullable. fromJson
 * reads the keys in any order into locals and uses mask0 to record whether "type" appeared. If it
 * did, the regular constructor is called. If not, a reflectively looked-up synthetic constructor,
 * cached in constructorRef, fills in type's default. toJson writes all eleven keys under the same
 * JSON names fromJson reads.
 */
package com.dortano.backend.bootstrap.dto

import json.JsonUtil
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.ItemDto
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class MenuDto_MenuItemDto_ItemDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ItemDto>() {
  /**
   * Three JSON names differ from the property names: "sectionNavigation" fills sectionNavigation,
   * "defaultChildFlag" fills isDefaultChild, and "image" fills imageUrl. Positions 0 to 10 in this
   * list match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "nodeId", "title",
      "alias", "displayOption", "sectionNavigation", "defaultChildFlag", "image", "renderHint",
      "items")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
      emptySet(), "type")

  /**
   * Shared by the six nullable string fields: nodeId, title, alias, displayOption,
   * sectionNavigation and image.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "nodeId")

  /**
   * Uses the boxed Boolean class, so a JSON null is read as a null isDefaultChild rather than
   * failing.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isDefaultChild")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  private val itemsAdapter: JsonAdapter<List<MenuDto.MenuItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuDto.MenuItemDto::class.java),
      emptySet(), "items")

  @Volatile
  private var constructorRef: Constructor<ItemDto>? = null

  override fun fromJson(reader: JsonReader): ItemDto {
    var id: String? = null
    var type: MenuType? = null
    var nodeId: String? = null
    var title: String? = null
    var alias: String? = null
    var displayOption: String? = null
    var sectionNavigationMode: String? = null
    var defaultChildFlag: Boolean? = null
    var image: String? = null
    var renderHint: RenderHintDto? = null
    var items: List<MenuDto.MenuItemDto>? = null
    // Only bit 1 (value 2), for the type parameter, is ever cleared. A bit left set tells the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
          // -1 and -3 equals -3, or 0xfffffffd, which is the value the check after the loop looks
          // for.
          mask0 = mask0 and -3
        }
        2 -> nodeId = stringAdapter.fromJson(reader)
        3 -> title = stringAdapter.fromJson(reader)
        4 -> alias = stringAdapter.fromJson(reader)
        5 -> displayOption = stringAdapter.fromJson(reader)
        6 -> sectionNavigationMode = stringAdapter.fromJson(reader)
        // Read into defaultChildFlag and passed to the constructor as isDefaultChild.
        7 -> defaultChildFlag = booleanAdapter.fromJson(reader)
        8 -> image = stringAdapter.fromJson(reader)
        9 -> renderHint = renderHintAdapter.fromJson(reader)
        10 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when branch 1 ran, so type is non-null and the cast below cannot fail.
    if (mask0 == 0xfffffffd.toInt()) {
      return ItemDto(
          id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
          type = type as MenuType,
          nodeId = nodeId,
          title = title,
          alias = alias,
          displayOption = displayOption,
          sectionNavigation = sectionNavigationMode,
          isDefaultChild = defaultChildFlag,
          imageUrl = image,
          renderHint = renderHint,
          items = items
      )
    } else {
      // Missing "type" falls back to its default through the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ItemDto> = this.constructorRef ?:
          ItemDto::class.java.getDeclaredConstructor(String::class.java, MenuType::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          RenderHintDto::class.java, List::class.java, Int::class.javaPrimitiveType,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments must follow the parameter types given to getDeclaredConstructor: String,
      // MenuType, five Strings, Boolean, String, RenderHintDto, List, then mask0 (here -1) and
      // null for the marker. Reordering either list breaks the reflective call at runtime.
      return localConstructor.newInstance(
          id ?: throw JsonUtil.missingProperty("id", "id", reader),
          type,
          nodeId,
          title,
          alias,
          displayOption,
          sectionNavigationMode,
          defaultChildFlag,
          image,
          renderHint,
          items,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws before anything is written, so the writer is never left inside a half-open
   * object.
   */
  override fun toJson(writer: JsonWriter, value_: ItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("nodeId")
    stringAdapter.toJson(writer, value_.nodeId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("displayOption")
    stringAdapter.toJson(writer, value_.displayOption)
    writer.name("sectionNavigation")
    stringAdapter.toJson(writer, value_.sectionNavigation)
    // Written under "defaultChildFlag", not the property name isDefaultChild, to match what
    // fromJson expects.
    writer.name("defaultChildFlag")
    booleanAdapter.toJson(writer, value_.isDefaultChild)
    writer.name("image")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.ItemDto").append(')')
  }
}
