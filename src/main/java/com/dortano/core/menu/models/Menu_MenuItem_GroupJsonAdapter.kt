/*
 * Reads and writes a Menu.MenuItem.Group as a JSON object with the keys "id", "type", "alias" and
 * "items". fromJson collects the values into locals and then builds the group in one of two ways,
 * chosen by mask. When "type" was read it calls the plain constructor. Otherwise it calls a
 * reflective constructor that also takes the mask and a marker, so the class's default fills in
 * type. That reflective constructor is looked up once and then reused from constructorRef. toJson
 * writes all four keys in a fixed order.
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

class Menu_MenuItem_GroupJsonAdapter(moshi: Moshi) : JsonAdapter<Menu.MenuItem.Group>() {
    /**
     * Filled on the first use of the reflective path. Concurrent first calls may each look the
     * constructor up; whichever one gets stored is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<Menu.MenuItem.Group>? = null
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val itemsAdapter: JsonAdapter<List<Menu.MenuItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Menu.MenuItem::class.java), emptySet(), "items")
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "alias")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")
    /**
     * Indices 0 to 3 follow this order and pick the branch taken in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "alias", "items")

    override fun toString(): String {
        return "GeneratedJsonAdapter(Menu.MenuItem.Group)"
    }

    override fun fromJson(reader: JsonReader): Menu.MenuItem.Group {
        reader.beginObject()
        var id: String? = null
        var type: MenuType? = null
        var alias: String? = null
        var items: List<Menu.MenuItem>? = null
        // Bit 1 is cleared once "type" is read; otherwise the default-arguments constructor is used.
        var mask = -1
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options)
            if (selectName != -1) {
                if (selectName == 0) {
                    id = this.idAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                } else if (selectName == 1) {
                    type = this.typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                    // As an Int this constant is -3, so -1 and -3 gives -3: every bit set except
                    // bit 1.
                    mask = mask and 4294967293L.toInt()
                } else if (selectName == 2) {
                    // There is no null check, so a JSON null or a missing key leaves alias null.
                    alias = this.nullableStringAdapter.fromJson(reader)
                } else if (selectName == 3) {
                    val parsedItems = this.itemsAdapter.fromJson(reader)
                    if (parsedItems != null) {
                        items = parsedItems
                    } else {
                        throw JsonUtil.unexpectedNull("items", "items", reader)
                    }
                }
            } else {
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        // Equality with -3 holds only after a non-null type was read, which is why the cast to
        // MenuType below cannot fail.
        if (mask == 4294967293L.toInt()) {
            if (id == null) {
                throw JsonUtil.missingProperty("id", "id", reader)
            }
            val nonNullType = type as MenuType
            if (items != null) {
                return Menu.MenuItem.Group(id, nonNullType, alias, items)
            } else {
                throw JsonUtil.missingProperty("items", "items", reader)
            }
        }
        val constructor: Constructor<Menu.MenuItem.Group> = this.constructorRef
            ?: Menu.MenuItem.Group::class.java.getDeclaredConstructor(
                String::class.java, MenuType::class.java, String::class.java, List::class.java,
                Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The array has six slots: the four fields, then the mask, then a null marker. When "type"
        // was absent, args[1] stays null and the set bit 1 tells the constructor to use its
        // default for that parameter.
        val args = arrayOfNulls<Any>(6)
        if (id != null) {
            args[0] = id
            args[1] = type
            args[2] = alias
            if (items != null) {
                args[3] = items
                args[4] = mask
                args[5] = null
                return constructor.newInstance(*args)
            }
            throw JsonUtil.missingProperty("items", "items", reader)
        }
        // Reached only when id is null. On this path, as on the direct one, id is reported before
        // items.
        throw JsonUtil.missingProperty("id", "id", reader)
    }

    override fun toJson(writer: JsonWriter, group: Menu.MenuItem.Group?) {
        if (group == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, group.id)
        writer.name("type")
        this.typeAdapter.toJson(writer, group.type)
        writer.name("alias")
        this.nullableStringAdapter.toJson(writer, group.alias)
        writer.name("items")
        this.itemsAdapter.toJson(writer, group.items)
        writer.endObject()
    }
}
