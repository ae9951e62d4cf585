/*
 * Reads and writes a menu separator as a JSON object with an "id" string and a "type" value, using
 * two Moshi adapters obtained once from the Moshi instance. fromJson gathers the fields into
 * locals and records in a bit mask whether "type" appeared. It then builds the object through the
 * plain constructor, or, when "type" was absent, through a constructor found by reflection that
 * takes the mask, and that constructor is cached across calls. toJson writes both fields in a
 * fixed order.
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
 * A `JsonAdapter` for [Menu.MenuItem.Separator].
 */
public class Menu_MenuItem_SeparatorJsonAdapter internal constructor(moshi: Moshi) : JsonAdapter<Menu.MenuItem.Separator>() {
    /**
     * The index order must match the when branches in fromJson: 0 is "id" and 1 is "type", while
     * any name not listed yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")

    @Volatile
    private var separatorConstructor: Constructor<Menu.MenuItem.Separator>? = null

    override fun fromJson(reader: JsonReader): Menu.MenuItem.Separator {
        var id: String? = null
        var type: MenuType? = null
        // Starts with every bit set, and bit 1 (value 2) stands for the "type" parameter; reading
        // "type" clears it, so -1 and -3 gives -3.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for "id" fails at once, apart from the missing-property check made
                // after the loop.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                    mask = mask and -3
                }
            }
        }
        reader.endObject()
        // A cleared mask bit means the defaulted parameter was read, so no default has to be applied.
        if (mask == -3) {
            // Only "id" is required, and a missing "id" throws in both branches.
            id ?: throw JsonUtil.missingProperty("id", "id", reader)
            // The cast holds because the mask reaches -3 only after a non-null "type" has been
            // assigned.
            return Menu.MenuItem.Separator(id, type as MenuType)
        } else {
            @Suppress("UNCHECKED_CAST")
            val separatorConstructor = this.separatorConstructor ?: Menu.MenuItem.Separator::class.java.getDeclaredConstructor(String::class.java, MenuType::class.javaObjectType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.separatorConstructor = it }
            // "type" may be null here; the set bit in mask tells the constructor to use the
            // parameter's default, and the final null fills the marker slot.
            return separatorConstructor.newInstance(id ?: throw JsonUtil.missingProperty("id", "id", reader), type, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Menu.MenuItem.Separator?) {
        value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Menu.MenuItem.Separator").append(')')
    }
}
