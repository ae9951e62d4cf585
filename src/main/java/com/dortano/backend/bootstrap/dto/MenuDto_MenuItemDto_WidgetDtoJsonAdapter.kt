/*
 * Converts WidgetDto values to and from JSON objects holding id, type and five optional strings
 * about the segment and the widget. Unknown keys are skipped while reading. An object without
 * "type" is built through the defaults constructor, which is found once by reflection and kept in
 * constructorCache; an object with "type" uses the plain constructor. toJson writes all seven keys
 * in the same order as options.
 */
package com.dortano.backend.bootstrap.dto

import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.WidgetDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

internal class MenuDto_MenuItemDto_WidgetDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WidgetDto>() {
    /**
     * selectName returns a key's index in this list, and fromJson branches on that index, so the
     * two orders must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "segmentId",
            "segmentName", "slug", "widgetDescription", "widgetName")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
            emptySet(), "type")

    /**
     * One adapter serves all five optional strings; its "segmentId" label only names the property
     * in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "segmentId")

    @Volatile
    private var constructorCache: Constructor<WidgetDto>? = null

    override fun fromJson(reader: JsonReader): WidgetDto {
        var id: String? = null
        var type: MenuType? = null
        var segmentId: String? = null
        var segmentName: String? = null
        var slug: String? = null
        var widgetDescription: String? = null
        var widgetName: String? = null
        // Bits set mean defaults are used; starting at -1 sets all of them, and reading "type"
        // clears bit 1 only.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null id fails here; an absent id fails after endObject, through
                    // missingProperty.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                            reader)
                    // -1 and 0xfffffffd gives 0xfffffffd, which is -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // The optional strings accept a JSON null or a missing key as null; a repeated
                    // key keeps the last value read.
                    segmentId = stringAdapter.fromJson(reader)
                }
                3 -> {
                    segmentName = stringAdapter.fromJson(reader)
                }
                4 -> {
                    slug = stringAdapter.fromJson(reader)
                }
                5 -> {
                    widgetDescription = stringAdapter.fromJson(reader)
                }
                6 -> {
                    widgetName = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals -3 only when a non-null type was read, so the cast cannot fail;
        // {"id":"w"} keeps -1 and goes to the reflective branch.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WidgetDto(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type as MenuType,
                segmentId,
                segmentName,
                slug,
                widgetDescription,
                widgetName
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName")
            val localConstructor: Constructor<WidgetDto> = this.constructorCache ?:
                    WidgetDto::class.java.getDeclaredConstructor(String::class.java,
                    MenuType::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // Bit 1 still set makes the constructor use the type default instead of the null
            // passed; the last null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                segmentId,
                segmentName,
                slug,
                widgetDescription,
                widgetName,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WidgetDto?) {
        // Direct calls fail on null; nullSafe() is needed to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("segmentId")
        stringAdapter.toJson(writer, value.segmentId)
        writer.name("segmentName")
        stringAdapter.toJson(writer, value.segmentName)
        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)
        writer.name("widgetDescription")
        stringAdapter.toJson(writer, value.widgetDescription)
        writer.name("widgetName")
        stringAdapter.toJson(writer, value.widgetName)
        writer.endObject()
    }

    /**
     * A capacity of 51 is 21 characters of "GeneratedJsonAdapter(", 29 for the type name and 1 for
     * ")".
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.WidgetDto").append(')')
    }
}
