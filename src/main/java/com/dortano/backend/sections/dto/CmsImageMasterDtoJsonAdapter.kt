/*
 * Converts CmsImageMasterDto to and from a JSON object, matching keys through a fixed name table
 * and handing each value to a per-type Moshi adapter fetched once in the constructor. The Moshi
 * passed in must therefore already handle ContentType and LocalDate. fromJson gathers fields into
 * locals and builds the object after the closing brace; toJson writes all thirteen keys in table
 * order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import content.ContentType
import json.JsonUtil
import java.time.LocalDate

class CmsImageMasterDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmsImageMasterDto>() {
    /**
     * Each name's position is the number selectName returns, so the branches in fromJson depend on
     * this order; "alttext" sits at index 2 and fills altText.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type",
            "alttext", "checksum", "createdDate", "expirationDate", "filename", "height",
            "language", "modifiedDate", "title", "url", "width")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter(ContentType::class.java, emptySet(), "type")

    /**
     * One nullable String adapter serves altText, checksum, filename, language, title and url,
     * since they share a type.
     */
    private val altTextAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "altText")

    /**
     * Shared by createdDate, expirationDate and modifiedDate.
     */
    private val createdDateAdapter: JsonAdapter<LocalDate?> =
        moshi.adapter(LocalDate::class.java, emptySet(), "createdDate")

    /**
     * The boxed Integer class lets the adapter yield null; it serves both height and width.
     */
    private val heightAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "height")

    /**
     * A key that appears twice keeps its last value, since each match simply reassigns the local.
     */
    override fun fromJson(reader: JsonReader): CmsImageMasterDto {
        var id: String? = null
        var type: ContentType? = null
        var altText: String? = null
        var checksum: String? = null
        var createdDate: LocalDate? = null
        var expirationDate: LocalDate? = null
        var filename: String? = null
        var height: Int? = null
        var language: String? = null
        var modifiedDate: LocalDate? = null
        var title: String? = null
        var url: String? = null
        var width: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id or type fails at once, while a missing key is
                    // only caught after the loop.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                            "type", reader)
                }

                2 -> altText = altTextAdapter.fromJson(reader)
                3 -> checksum = altTextAdapter.fromJson(reader)
                4 -> createdDate = createdDateAdapter.fromJson(reader)
                5 -> expirationDate = createdDateAdapter.fromJson(reader)
                6 -> filename = altTextAdapter.fromJson(reader)
                7 -> height = heightAdapter.fromJson(reader)
                8 -> language = altTextAdapter.fromJson(reader)
                9 -> modifiedDate = createdDateAdapter.fromJson(reader)
                10 -> title = altTextAdapter.fromJson(reader)
                11 -> url = altTextAdapter.fromJson(reader)
                12 -> width = heightAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so skipName must come first;
                    // this then drops the value, nested objects included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked here: an object without "id" or "type" throws, and any absent
        // optional key stays null.
        return CmsImageMasterDto(
                id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
                type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
                altText = altText,
                checksum = checksum,
                createdDate = createdDate,
                expirationDate = expirationDate,
                filename = filename,
                height = height,
                language = language,
                modifiedDate = modifiedDate,
                title = title,
                url = url,
                width = width,
        )
    }

    override fun toJson(writer: JsonWriter, value: CmsImageMasterDto?) {
        if (value == null) {
            // Only non-null objects are written; callers with a nullable value need the nullSafe()
            // wrapper named in the message.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("alttext")
        // Null optional values go through the writer's null handling, so whether their keys appear
        // depends on its serializeNulls setting.
        altTextAdapter.toJson(writer, value.altText)
        writer.name("checksum")
        altTextAdapter.toJson(writer, value.checksum)
        writer.name("createdDate")
        createdDateAdapter.toJson(writer, value.createdDate)
        writer.name("expirationDate")
        createdDateAdapter.toJson(writer, value.expirationDate)
        writer.name("filename")
        altTextAdapter.toJson(writer, value.filename)
        writer.name("height")
        heightAdapter.toJson(writer, value.height)
        writer.name("language")
        altTextAdapter.toJson(writer, value.language)
        writer.name("modifiedDate")
        createdDateAdapter.toJson(writer, value.modifiedDate)
        writer.name("title")
        altTextAdapter.toJson(writer, value.title)
        writer.name("url")
        altTextAdapter.toJson(writer, value.url)
        writer.name("width")
        heightAdapter.toJson(writer, value.width)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for the class name, 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CmsImageMasterDto").append(')')
    }
}
