/*
 * Reads and writes a Menu.MenuItem.Link as a JSON object with nine keys, from id to uri. It has no
 * nested items list. id and isDefaultChild are required and non-null, type may be absent but not
 * null, and the six remaining strings accept absence or null. fromJson fills locals, then uses the
 * direct constructor when type was read. Otherwise it uses a cached reflective constructor given
 * mask and a marker, so the class default fills type. toJson writes all nine keys in the options
 * order.
 */
package com.dortano.core.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import json.JsonUtil
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType

class Menu_MenuItem_LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Menu.MenuItem.Link>() {
    /**
     * Set on the first reflective call. Concurrent first calls may each look it up, and the stored
     * one is reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<Menu.MenuItem.Link>? = null
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableBooleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isDefaultChild")
    /**
     * Shared by the six optional string fields: title, alias, displayOption, sectionNavigation,
     * imageUrl and uri.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java, emptySet(), "type")
    /**
     * Indices 0 to 8 drive the when branches below. They follow the same order as the constructor
     * parameters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "type", "title", "alias", "displayOption", "sectionNavigation", "isDefaultChild",
        "imageUrl", "uri"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Menu.MenuItem.Link)"
    }

    override fun fromJson(reader: JsonReader): Menu.MenuItem.Link {
        reader.beginObject()
        var id: String? = null
        var type: MenuType? = null
        var title: String? = null
        var alias: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var imageUrl: String? = null
        var uri: String? = null
        var isDefaultChild: Boolean? = null
        // Bit 1 is cleared once "type" is read; otherwise the default-arguments constructor is used.
        var mask = -1
        while (reader.hasNext()) {
            // Each branch reads exactly one value. A repeated key keeps the last value read.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val parsedId = this.idAdapter.fromJson(reader)
                    if (parsedId != null) {
                        id = parsedId
                    } else {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = this.typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                    // -1 and -3 leaves -3. This is the only bit that fromJson ever clears.
                    mask = mask and 4294967293L.toInt()
                }
                // The optional strings store whatever the adapter returns, so JSON null is
                // accepted for each of them.
                2 -> title = this.nullableStringAdapter.fromJson(reader)
                3 -> alias = this.nullableStringAdapter.fromJson(reader)
                4 -> displayOption = this.nullableStringAdapter.fromJson(reader)
                5 -> sectionNavigation = this.nullableStringAdapter.fromJson(reader)
                6 -> {
                    val parsedDefaultChild = this.nullableBooleanAdapter.fromJson(reader)
                    if (parsedDefaultChild != null) {
                        isDefaultChild = parsedDefaultChild
                    } else {
                        throw JsonUtil.unexpectedNull("isDefaultChild", "isDefaultChild", reader)
                    }
                }
                7 -> imageUrl = this.nullableStringAdapter.fromJson(reader)
                8 -> uri = this.nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Reachable only with a non-null type, so the cast cannot fail. No items check exists
        // because Link has no list.
        if (mask == 4294967293L.toInt()) {
            if (id == null) {
                throw JsonUtil.missingProperty("id", "id", reader)
            }
            val nonNullType = type as MenuType
            if (isDefaultChild != null) {
                return Menu.MenuItem.Link(
                    id, nonNullType, title, alias, displayOption, sectionNavigation, isDefaultChild,
                    imageUrl, uri
                )
            } else {
                // Reported only after id passed, so id wins when both are absent.
                throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader)
            }
        } else {
            val constructor: Constructor<Menu.MenuItem.Link> = this.constructorRef
                ?: Menu.MenuItem.Link::class.java.getDeclaredConstructor(
                    String::class.java, MenuType::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The array has eleven slots: nine fields, the mask at index 9 and a null marker at
            // 10. Example: {"id":"x","isDefaultChild":false} leaves type and every optional string
            // null and mask at -1. The constructor is then called with that mask, and type comes
            // from the class default.
            val args = arrayOfNulls<Any>(11)
            if (id != null) {
                args[0] = id
                args[1] = type
                args[2] = title
                args[3] = alias
                args[4] = displayOption
                args[5] = sectionNavigation
                if (isDefaultChild != null) {
                    // The boxed Boolean is unboxed by newInstance for the primitive parameter at
                    // position 6.
                    args[6] = isDefaultChild
                    args[7] = imageUrl
                    args[8] = uri
                    args[9] = mask
                    args[10] = null
                    return constructor.newInstance(*args)
                }
                // Reached only when id is set but isDefaultChild is missing.
                throw JsonUtil.missingProperty("isDefaultChild", "isDefaultChild", reader)
            }
            throw JsonUtil.missingProperty("id", "id", reader)
        }
    }

    /**
     * Throws on a null link. A caller that needs JSON null must wrap the adapter, as the message
     * says.
     */
    override fun toJson(writer: JsonWriter, link: Menu.MenuItem.Link?) {
        if (link == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.idAdapter.toJson(writer, link.id)
        writer.name("type")
        this.typeAdapter.toJson(writer, link.type)
        writer.name("title")
        this.nullableStringAdapter.toJson(writer, link.title)
        writer.name("alias")
        this.nullableStringAdapter.toJson(writer, link.alias)
        writer.name("displayOption")
        this.nullableStringAdapter.toJson(writer, link.displayOption)
        writer.name("sectionNavigation")
        this.nullableStringAdapter.toJson(writer, link.sectionNavigation)
        writer.name("isDefaultChild")
        this.nullableBooleanAdapter.toJson(writer, link.isDefaultChild)
        writer.name("imageUrl")
        this.nullableStringAdapter.toJson(writer, link.imageUrl)
        writer.name("uri")
        this.nullableStringAdapter.toJson(writer, link.uri)
        writer.endObject()
    }
}
