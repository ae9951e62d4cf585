/*
 * Converts LinkDto values to and from JSON objects with Moshi, using field adapters that are
 * obtained from the Moshi instance when the adapter is built. Reading walks the object once and
 * matches each key by its position in options. It then builds the object with the plain
 * constructor when "type" was present, or with the defaults constructor (looked up once, then
 * cached) when it was not. Writing emits every field in a fixed order, with "defaultChildFlag" and
 * "image" standing for isDefaultChild and imageUrl.
 */
package com.dortano.backend.bootstrap.dto

import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.LinkDto
import com.dortano.backend.bootstrap.dto.MenuDto.MenuItemDto.MenuType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

internal class MenuDto_MenuItemDto_LinkDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LinkDto>() {
    /**
     * The key order must match the when branches in fromJson, because selectName returns the index
     * of the matched key, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "alias",
            "displayOption", "sectionNavigation", "defaultChildFlag", "image", "uri")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val typeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
            emptySet(), "type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * The boxed Boolean class lets a JSON null be read into isDefaultChild; the last argument only
     * labels the property in lookup errors.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isDefaultChild")

    @Volatile
    private var constructorCache: Constructor<LinkDto>? = null

    override fun fromJson(reader: JsonReader): LinkDto {
        var id: String? = null
        var type: MenuType? = null
        var title: String? = null
        var alias: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var isDefaultChild: Boolean? = null
        var imageUrl: String? = null
        var uri: String? = null
        // Each set bit marks a constructor parameter left to its default; starting at -1 marks all
        // of them, and only bit 1, for the type parameter, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A present but null id fails here at once, while an absent id fails only
                    // after the object has been read.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                            reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, which is -3.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // The optional strings become null on a JSON null or a missing key; a repeated
                    // key keeps its last value.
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
                    uri = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask is -3 only after a non-null type was read, so the cast below never sees null;
        // for example {"id":"a"} leaves the mask at -1 and takes the reflective path.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LinkDto(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type as MenuType,
                title,
                alias,
                displayOption,
                sectionNavigation,
                isDefaultChild,
                imageUrl,
                uri
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST", "RemoveRedundantQualifierName")
            val localConstructor: Constructor<LinkDto> = this.constructorCache ?:
                    LinkDto::class.java.getDeclaredConstructor(String::class.java, MenuType::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaObjectType, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorCache = it }
            // Bit 1 is still set, so the constructor uses the parameter's default in place of the
            // null type; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type,
                title,
                alias,
                displayOption,
                sectionNavigation,
                isDefaultChild,
                imageUrl,
                uri,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LinkDto?) {
        // Direct calls fail on null; callers that need null support wrap this adapter with
        // nullSafe().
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
        writer.name("uri")
        stringAdapter.toJson(writer, value.uri)
        writer.endObject()
    }

    /**
     * A capacity of 49 is the exact length: 21 characters of "GeneratedJsonAdapter(", 27 for the
     * type name and 1 for ")".
     */
    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("MenuDto.MenuItemDto.LinkDto").append(')')
    }
}
