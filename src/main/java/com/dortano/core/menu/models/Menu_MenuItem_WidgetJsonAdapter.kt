/*
 * Reads and writes a menu widget as a JSON object with an id, a type and five optional strings.
 * fromJson skips unknown names and requires only "id"; a JSON null for id or type throws. It
 * tracks with a bit mask whether "type" was read, which decides between the plain constructor and
 * a cached, reflectively found constructor that applies defaults. toJson writes all seven fields
 * in a fixed order.
 */
package com.dortano.core.menu.models

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import java.lang.reflect.Constructor

@Suppress("MagicNumber")
/**
 * A `JsonAdapter` for [Menu.MenuItem.Widget].
 */
public class Menu_MenuItem_WidgetJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<Menu.MenuItem.Widget>() {
    /**
     * Indices 0 to 6 here match the when branches in fromJson, so the order must stay in step with
     * them.
     */
    private val options: JsonReader.Options =
        JsonReader
            .Options
            .of("id", "type", "segmentId", "segmentName", "slug", "widgetDescription", "widgetName")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")
    /**
     * This adapter is reused for all five optional strings: segmentId, segmentName, slug,
     * widgetDescription and widgetName.
     */
    private val segmentIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "segmentId")

    @Volatile
    private var widgetConstructor: Constructor<Menu.MenuItem.Widget>? = null

    override fun fromJson(reader: JsonReader): Menu.MenuItem.Widget {
        var id: String? = null
        var type: MenuType? = null
        var segmentId: String? = null
        var segmentName: String? = null
        var `slug`: String? = null
        var widgetDescription: String? = null
        var widgetName: String? = null
        // Bit 1 (value 2) marks "type" as unread; reading it turns -1 into -3.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                    mask = mask and -3
                }
                // No null check is applied to these five fields, so they are stored as the adapter
                // returns them, and they stay null when their keys are absent.
                2 -> segmentId = segmentIdAdapter.fromJson(reader)
                3 -> segmentName = segmentIdAdapter.fromJson(reader)
                4 -> `slug` = segmentIdAdapter.fromJson(reader)
                5 -> widgetDescription = segmentIdAdapter.fromJson(reader)
                6 -> widgetName = segmentIdAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A cleared mask bit means the defaulted parameter was read, so no default has to be applied.
        if (mask == -3) {
            // id is the only field checked for presence, so a body that holds just "id" still
            // builds a widget.
            id ?: throw JsonUtil.missingProperty("id", "id", reader)
            return Menu.MenuItem.Widget(
                id,
                type as MenuType,
                segmentId,
                segmentName,
                `slug`,
                widgetDescription,
                widgetName
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val widgetConstructor = this.widgetConstructor ?: Menu.MenuItem.Widget::class.java.getDeclaredConstructor(String::class.java, MenuType::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.widgetConstructor = it }
            // Passing a null type with its mask bit still set lets the constructor fill in the
            // default value for type.
            return widgetConstructor.newInstance(id ?: throw JsonUtil.missingProperty("id", "id", reader), type, segmentId, segmentName, `slug`, widgetDescription, widgetName, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Menu.MenuItem.Widget?) {
        // Writing fails fast on a null value rather than emitting JSON null.
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.name("segmentName")
        segmentIdAdapter.toJson(writer, value_.segmentName)
        writer.name("slug")
        segmentIdAdapter.toJson(writer, value_.slug)
        writer.name("widgetDescription")
        segmentIdAdapter.toJson(writer, value_.widgetDescription)
        writer.name("widgetName")
        segmentIdAdapter.toJson(writer, value_.widgetName)
        writer.endObject()
    }

    /**
     * Capacity 42 is 21 for the prefix, 20 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("Menu.MenuItem.Widget").append(')')
    }
}
