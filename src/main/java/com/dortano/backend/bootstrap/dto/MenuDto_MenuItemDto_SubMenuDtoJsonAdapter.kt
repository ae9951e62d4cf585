/*
 * Converts SubMenuDto values to and from JSON objects, using the same keys as a link item except
 * that "items" holds a nested list where "uri" would be. That list is read and written by an
 * adapter Moshi resolves for List<MenuItemDto>, so each element goes through the adapter Moshi
 * holds for MenuItemDto. Reading builds the object directly when "type" was seen, and through the
 * cached defaults constructor when it was not. Writing emits all nine keys in a fixed order.
 */
package com.dortano.backend.bootstrap.dto

import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.SubMenuDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil
import java.lang.reflect.Constructor

internal class MenuDto_MenuItemDto_SubMenuDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SubMenuDto>() {
    /**
     * The index of each key here is its branch number in fromJson; "defaultChildFlag" and "image"
     * fill isDefaultChild and imageUrl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "alias",
            "displayOption", "sectionNavigation", "defaultChildFlag", "image", "items")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isDefaultChild")

    /**
     * Resolved in the constructor, so Moshi must be able to supply an adapter for MenuItemDto
     * lists when this adapter is created, or creation fails.
     */
    private val itemsAdapter: JsonAdapter<List<MenuItemDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, MenuItemDto::class.java), emptySet(), "items")

    @Volatile
    private var constructorCache: Constructor<SubMenuDto>? = null

    override fun fromJson(reader: JsonReader): SubMenuDto {
        var id: String? = null
        var type: MenuType? = null
        var title: String? = null
        var alias: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var isDefaultChild: Boolean? = null
        var imageUrl: String? = null
        var items: List<MenuItemDto>? = null
        // A set bit means "use this parameter's default"; only bit 1, for type, is ever cleared,
        // and the others stay set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null id is rejected here; an absent id is rejected after the
                    // object ends.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                            reader)
                    // -1 and 0xfffffffd gives -3, the value checked after the loop.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                }
                3 -> {
                    alias = stringAdapter.fromJson(reader)
                }
                4 -> {
                    displayOption = stringAdapter.fromJson(reader)
                }
                5 -> {
                    sectionNavigation = stringAdapter.fromJson(reader)
                }
                6 -> {
                    isDefaultChild = booleanAdapter.fromJson(reader)
                }
                7 -> {
                    imageUrl = stringAdapter.fromJson(reader)
                }
                8 -> {
                    // A JSON null or a missing key leaves items null, while an empty array gives
                    // an empty list.
                    items = itemsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"s","type":…,"items":[]} gives a mask of -3 and the plain
        // constructor, while the same object without "type" keeps -1.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SubMenuDto(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type as MenuType,
                title,
                alias,
                displayOption,
                sectionNavigation,
                isDefaultChild,
                imageUrl,
                items
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName")
            val localConstructor: Constructor<SubMenuDto> = this.constructorCache ?:
                    SubMenuDto::class.java.getDeclaredConstructor(String::class.java,
                    MenuType::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaObjectType, String::class.java,
                    List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // With bit 1 set, the constructor substitutes the type default for the null passed
            // here; the final null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                title,
                alias,
                displayOption,
                sectionNavigation,
                isDefaultChild,
                imageUrl,
                items,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SubMenuDto?) {
        // Direct calls fail on null; wrap with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("displayOption")
        stringAdapter.toJson(writer, value.displayOption)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value.sectionNavigation)
        writer.name("defaultChildFlag")
        booleanAdapter.toJson(writer, value.isDefaultChild)
        writer.name("image")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)
        writer.endObject()
    }

    /**
     * A capacity of 52 is 21 characters of "GeneratedJsonAdapter(", 30 for the type name and 1 for
     * ")".
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.SubMenuDto").append(')')
    }
}
