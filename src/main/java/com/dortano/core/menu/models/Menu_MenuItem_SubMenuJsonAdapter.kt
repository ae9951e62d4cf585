/*
 * Reads and writes a submenu as a JSON object with nine fields, including a nested list of menu
 * items. fromJson fills one local per field, skips unknown names and fails on an explicit null for
 * id, type, isDefaultChild or items. Afterwards it checks the required fields and picks between
 * the plain constructor and a cached mask-taking constructor, depending on whether "type" was
 * present. toJson writes every field in the same order as the options list. It also writes nulls
 * for absent optional strings.
 */
package com.dortano.core.menu.models

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import java.lang.reflect.Constructor

@Suppress("MagicNumber", "LongMethod")
/**
 * A `JsonAdapter` for [Menu.MenuItem.SubMenu].
 */
public class Menu_MenuItem_SubMenuJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<Menu.MenuItem.SubMenu>() {
    /**
     * Each name's index is the branch number used in fromJson's when, so reordering this list
     * changes which field a key fills.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id", "type", "title", "alias", "displayOption", "sectionNavigation",
            "isDefaultChild", "imageUrl", "items"
        )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")
    /**
     * This single nullable String adapter serves title, alias, displayOption, sectionNavigation
     * and imageUrl, both when reading and when writing.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")
    private val isDefaultChildAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDefaultChild")
    /**
     * The list type is built with the element type Menu.MenuItem, so each element is decoded by
     * whatever adapter Moshi has for that type.
     */
    private val itemsAdapter: JsonAdapter<List<Menu.MenuItem>> = moshi.adapter(Types.newParameterizedType(List::class.java, Menu.MenuItem::class.java), emptySet(), "items")

    @Volatile
    private var subMenuConstructor: Constructor<Menu.MenuItem.SubMenu>? = null

    override fun fromJson(reader: JsonReader): Menu.MenuItem.SubMenu {
        var id: String? = null
        var type: MenuType? = null
        var title: String? = null
        var alias: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var isDefaultChild: Boolean? = null
        var imageUrl: String? = null
        var items: List<Menu.MenuItem>? = null
        // Only bit 1 (value 2), for "type", is tracked; reading "type" turns -1 into -3.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value, because each branch simply
                // reassigns its local.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                    mask = mask and -3
                }
                // The nullable string fields accept JSON null, and they stay null when the key is
                // absent.
                2 -> title = titleAdapter.fromJson(reader)
                3 -> alias = titleAdapter.fromJson(reader)
                4 -> displayOption = titleAdapter.fromJson(reader)
                5 -> sectionNavigation = titleAdapter.fromJson(reader)
                // isDefaultChild and items reject an explicit null here, and their absence is
                // reported later through missingProperty in both branches.
                6 -> isDefaultChild = isDefaultChildAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("isDefaultChild", "isDefaultChild", reader)

                7 -> imageUrl = titleAdapter.fromJson(reader)
                8 -> items = itemsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("items", "items", reader)
            }
        }
        reader.endObject()
        // A cleared mask bit means the defaulted parameter was read, so no default has to be applied.
        if (mask == -3) {
            // The checks for id, isDefaultChild and items run in argument order, so the first
            // missing one is the one reported.
            id ?: throw JsonUtil.missingProperty("id", "id", reader)
            return Menu.MenuItem.SubMenu(
                id, type as MenuType, title, alias, displayOption, sectionNavigation,
                isDefaultChild ?: throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader),
                imageUrl, items ?: throw JsonUtil.missingProperty("items", "items", reader)
            )
        } else {
            // The parameter types must mirror the constructor's, followed by the Int mask and the
            // marker; otherwise getDeclaredConstructor throws. MenuType uses the boxed type so
            // that null can be passed, and Boolean uses the primitive type.
            @Suppress("UNCHECKED_CAST")
            val subMenuConstructor = this.subMenuConstructor ?: Menu
                .MenuItem
                .SubMenu::class
                .java
                .getDeclaredConstructor(
                    String::class.java,
                    MenuType::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.subMenuConstructor = it }
            // type may be null here; the mask bit left set makes the constructor supply its
            // default instead.
            return subMenuConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                title,
                alias,
                displayOption,
                sectionNavigation,
                isDefaultChild ?: throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader),
                imageUrl,
                items ?: throw JsonUtil.missingProperty("items", "items", reader),
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Menu.MenuItem.SubMenu?) {
        // Null must be handled by the caller, for example through nullSafe(), before this adapter
        // is reached.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("alias")
        titleAdapter.toJson(writer, value_.alias)
        writer.name("displayOption")
        titleAdapter.toJson(writer, value_.displayOption)
        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("isDefaultChild")
        isDefaultChildAdapter.toJson(writer, value_.isDefaultChild)
        writer.name("imageUrl")
        titleAdapter.toJson(writer, value_.imageUrl)
        // items is written with the same list adapter, so each element goes through the
        // Menu.MenuItem adapter.
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * Capacity 43 is 21 for the prefix, 21 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("Menu.MenuItem.SubMenu").append(')')
    }
}
