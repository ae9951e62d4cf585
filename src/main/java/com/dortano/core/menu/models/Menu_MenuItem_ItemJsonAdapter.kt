/*
 * Reads and writes a Menu.MenuItem.Item as a JSON object with ten keys. id, isDefaultChild and
 * items must be present and non-null. type may be absent but not null. nodeId, title, alias,
 * displayOption, sectionNavigation and imageUrl accept either absence or null. fromJson gathers
 * values into locals by options index, then picks either the direct constructor or a cached
 * reflective one that receives mask. toJson writes every key in the options order.
 */
package com.dortano.core.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import json.JsonUtil
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType

class Menu_MenuItem_ItemJsonAdapter(moshi: Moshi) : JsonAdapter<Menu.MenuItem.Item>() {
    /**
     * Lazily cached on the first reflective call. Racing first calls may each do the lookup, and
     * the stored result is reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<Menu.MenuItem.Item>? = null
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val itemsAdapter: JsonAdapter<List<Menu.MenuItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Menu.MenuItem::class.java), emptySet(), "items")
    /**
     * The adapter itself may yield null, but fromJson rejects both a null result and a missing key
     * for isDefaultChild.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDefaultChild")
    /**
     * One adapter is shared by all six optional string fields.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nodeId")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")
    /**
     * Positions 0 to 9 are the indices matched by the when below, so adding a key means extending
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "nodeId", "title", "alias", "displayOption", "sectionNavigation",
        "isDefaultChild", "imageUrl", "items"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Menu.MenuItem.Item)"
    }

    override fun fromJson(reader: JsonReader): Menu.MenuItem.Item {
        reader.beginObject()
        var id: String? = null
        var type: MenuType? = null
        var nodeId: String? = null
        var title: String? = null
        var alias: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var isDefaultChild: Boolean? = null
        var imageUrl: String? = null
        var items: List<Menu.MenuItem>? = null
        // Bit 1 is cleared once "type" is read; otherwise the default-arguments constructor is used.
        var mask = -1
        while (reader.hasNext()) {
            // Each branch consumes exactly one value. A key that appears twice keeps its last
            // value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.idAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = this.typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                    // -1 and -3 gives -3, clearing only bit 1 to record that type was supplied.
                    mask = mask and 4294967293L.toInt()
                }
                // Optional strings are stored without checks, so JSON null and absence both give
                // null.
                2 -> nodeId = this.nullableStringAdapter.fromJson(reader)
                3 -> title = this.nullableStringAdapter.fromJson(reader)
                4 -> alias = this.nullableStringAdapter.fromJson(reader)
                5 -> displayOption = this.nullableStringAdapter.fromJson(reader)
                6 -> sectionNavigation = this.nullableStringAdapter.fromJson(reader)
                7 -> {
                    isDefaultChild = this.nullableBooleanAdapter.fromJson(reader)
                    if (isDefaultChild == null) {
                        throw JsonUtil.unexpectedNull("isDefaultChild", "isDefaultChild", reader)
                    }
                }
                8 -> imageUrl = this.nullableStringAdapter.fromJson(reader)
                9 -> {
                    val parsedItems = this.itemsAdapter.fromJson(reader)
                    if (parsedItems != null) {
                        items = parsedItems
                    } else {
                        throw JsonUtil.unexpectedNull("items", "items", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Taken only when type was read, so the cast below holds. The checks run id, then
        // isDefaultChild, then items, and the first missing one is reported.
        if (mask == 4294967293L.toInt()) {
            if (id == null) {
                throw JsonUtil.missingProperty("id", "id", reader)
            }
            val nonNullType = type as MenuType
            if (isDefaultChild == null) {
                throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader)
            } else if (items != null) {
                return Menu.MenuItem.Item(
                    id, nonNullType, nodeId, title, alias, displayOption, sectionNavigation,
                    isDefaultChild, imageUrl, items
                )
            } else {
                throw JsonUtil.missingProperty("items", "items", reader)
            }
        } else {
            val constructor: Constructor<Menu.MenuItem.Item> = this.constructorRef
                ?: Menu.MenuItem.Item::class.java.getDeclaredConstructor(
                    String::class.java, MenuType::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The array has twelve slots: the ten fields in constructor order, the mask at index
            // 10 and a null marker at 11. Example: JSON without "type" leaves args[1] null and
            // mask at -1, so the class default supplies type.
            val args = arrayOfNulls<Any>(12)
            if (id != null) {
                args[0] = id
                args[1] = type
                args[2] = nodeId
                args[3] = title
                args[4] = alias
                args[5] = displayOption
                args[6] = sectionNavigation
                // imageUrl is filled before the isDefaultChild check. The order of filling has no
                // effect, because the array is used only after all required values pass.
                args[8] = imageUrl
                if (isDefaultChild != null) {
                    // The Boolean is boxed in the array, and newInstance unboxes it for the
                    // primitive boolean parameter.
                    args[7] = isDefaultChild
                    if (items != null) {
                        args[9] = items
                        args[10] = mask
                        args[11] = null
                        return constructor.newInstance(*args)
                    }
                    throw JsonUtil.missingProperty("items", "items", reader)
                }
                throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader)
            }
            throw JsonUtil.missingProperty("id", "id", reader)
        }
    }

    /**
     * No mask is involved on write. Every field, including null optional ones, is passed to its
     * adapter.
     */
    override fun toJson(writer: JsonWriter, item: Menu.MenuItem.Item?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, item.id)
        writer.name("type")
        this.typeAdapter.toJson(writer, item.type)
        writer.name("nodeId")
        this.nullableStringAdapter.toJson(writer, item.nodeId)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, item.title)
        writer.name("alias")
        this.nullableStringAdapter.toJson(writer, item.alias)
        writer.name("displayOption")
        this.nullableStringAdapter.toJson(writer, item.displayOption)
        writer.name("sectionNavigation")
        this.nullableStringAdapter.toJson(writer, item.sectionNavigation)
        writer.name("isDefaultChild")
        this.nullableBooleanAdapter.toJson(writer, item.isDefaultChild)
        writer.name("imageUrl")
        this.nullableStringAdapter.toJson(writer, item.imageUrl)
        writer.name("items")
        this.itemsAdapter.toJson(writer, item.items)
        writer.endObject()
    }
}
