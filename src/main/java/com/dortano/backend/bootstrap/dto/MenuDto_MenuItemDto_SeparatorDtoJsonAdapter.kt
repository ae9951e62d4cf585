/*
 * Converts SeparatorDto values to and from JSON objects that hold only "id" and "type", and skips
 * any other key while reading. fromJson calls the plain constructor when "type" was present.
 * Otherwise it calls the defaults constructor, which is looked up once and kept in
 * constructorCache. toJson writes both keys in that order.
 */
package com.dortano.backend.bootstrap.dto

import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.SeparatorDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

internal class MenuDto_MenuItemDto_SeparatorDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SeparatorDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
            emptySet(), "type")

    @Volatile
    private var constructorCache: Constructor<SeparatorDto>? = null

    override fun fromJson(reader: JsonReader): SeparatorDto {
        var id: String? = null
        var type: MenuType? = null
        // Bit 1 stays set while "type" is absent, which tells the defaults constructor to fill
        // that parameter itself.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null id throws here at once; a missing id throws only once endObject has
                    // run.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                            reader)
                    // -1 with bit 1 cleared is 0xfffffffd, which is -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This is reached only once a non-null type was read, which makes the cast to MenuType
        // hold.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SeparatorDto(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type as MenuType
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName")
            val localConstructor: Constructor<SeparatorDto> = this.constructorCache ?:
                    SeparatorDto::class.java.getDeclaredConstructor(String::class.java,
                    MenuType::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // The arguments follow the looked-up signature: id, then type (null on this path),
            // then the mask, then null for the marker parameter.
            return localConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SeparatorDto?) {
        // Direct calls fail on null; wrapping with nullSafe() is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    /**
     * A capacity of 54 is the exact length: 21 characters of "GeneratedJsonAdapter(", 32 for the
     * type name and 1 for ")".
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.SeparatorDto").append(')')
    }
}
