/*
 * Converts MenuLinkDto to and from JSON through Moshi's streaming reader and writer. It uses
 * delegate adapters fetched from the Moshi instance once, at construction. Reading walks the
 * object key by key, hands each known name to its delegate and skips unknown keys. A JSON null for
 * the required id, type or images fails at once, while an absent one fails only after the object
 * closes. Writing emits all eight keys in a fixed order.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MenuLinkDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MenuLinkDto>() {
    /**
     * The position of each name here is what selectName returns, so the when branches in fromJson
     * depend on this order; for example, "location" is option 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "title",
        "location",
        "displayOption",
        "sectionNavigation",
        "images",
        "image"
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter(ContentType::class.java, emptySet(), "type")

    /**
     * One nullable String adapter serves title, location, displayOption and sectionNavigation in
     * both directions.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val imagesAdapter: JsonAdapter<List<ImageDto>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ImageDto::class.java),
            emptySet(),
            "images"
        )

    private val imageAdapter: JsonAdapter<ImageDto?> =
        moshi.adapter(ImageDto::class.java, emptySet(), "image")

    @Suppress("AvoidComplexMethod")
    override fun fromJson(reader: JsonReader): MenuLinkDto {
        reader.beginObject()

        // Every local starts as null so that an absent key can be detected after the loop; a key
        // that appears twice keeps its last value.
        var id: String? = null
        var type: ContentType? = null
        var title: String? = null
        var location: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var images: List<ImageDto>? = null
        var image: ImageDto? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName consumes nothing on a miss, so the unknown name and then its
                    // whole value must be skipped to keep the reader in step.
                    reader.skipName()
                    reader.skipValue()
                }
                // A literal JSON null for a required field throws here, before any later keys are
                // read.
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> type =
                    typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> location = stringAdapter.fromJson(reader)
                4 -> displayOption = stringAdapter.fromJson(reader)
                5 -> sectionNavigation = stringAdapter.fromJson(reader)
                6 -> images =
                    imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "images",
                        "images",
                        reader
                    )
                7 -> image = imageAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Absent required keys are caught only here, after endObject; for example, an object with
        // id and type but no "images" key throws for images.
        return MenuLinkDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            title = title,
            location = location,
            displayOption = displayOption,
            sectionNavigation = sectionNavigation,
            images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
            image = image
        )
    }

    override fun toJson(writer: JsonWriter, value: MenuLinkDto?) {
        // Only non-null values are accepted; callers that need a null output must wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        // A null optional field still goes through its delegate, which writes a JSON null; whether
        // the key then appears follows the writer's serializeNulls setting.
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("displayOption")
        stringAdapter.toJson(writer, value.displayOption)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 33 equals the final length: 21 characters of prefix, 11 for MenuLinkDto
        // and one closing parenthesis.
        return buildString(33) {
            append("GeneratedJsonAdapter(").append("MenuLinkDto").append(')')
        }
    }
}
