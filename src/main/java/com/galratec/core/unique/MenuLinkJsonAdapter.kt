/*
 * Converts MenuLink objects to and from JSON objects with Moshi. The per-field adapters are
 * fetched once from the Moshi instance when the adapter is constructed. fromJson matches each key
 * against the options table by position and keeps the last value seen for each field. It builds
 * the MenuLink only after the whole object is read, so a missing required field is reported once
 * reading ends. toJson writes the fields in a fixed order.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MenuLinkJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MenuLink>() {
    /**
     * Positions in this table are the numbers the when in fromJson switches on, for example
     * "image" is index 7. Adding or reordering a name means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "type",
            "title",
            "location",
            "displayOption",
            "sectionNavigation",
            "images",
            "image")
    /**
     * The last argument only labels the field in error messages; idAdapter and stringAdapter
     * resolve the same String type.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "id")
    private val typeAdapter: JsonAdapter<content.ContentType> =
            moshi.adapter<content.ContentType>(content.ContentType::class.java, emptySet(), "type")
    /**
     * Shared by title, location, displayOption and sectionNavigation for both reading and writing.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")
    private val imagesAdapter: JsonAdapter<List<Image>> =
            moshi.adapter<List<Image>>(Types.newParameterizedType(List::class.java, Image::class.java),
            emptySet(), "images")
    private val imageAdapter: JsonAdapter<Image> = moshi.adapter<Image>(Image::class.java, emptySet(),
            "image")

    /**
     * Throws if id, type or images is absent or is JSON null. The other fields stay null when
     * absent. A key given twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): MenuLink {
        var id: String? = null
        var type: content.ContentType? = null
        var title: String? = null
        var location: String? = null
        var displayOption: String? = null
        var sectionNavigation: String? = null
        var images: List<Image>? = null
        var image: Image? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options, so in {"id":"a","extra":1} the key
            // "extra" goes to the skip branch.
            when (reader.selectName(options)) {
                0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                        reader)
                2 -> title = stringAdapter.fromJson(reader)
                3 -> location = stringAdapter.fromJson(reader)
                4 -> displayOption = stringAdapter.fromJson(reader)
                5 -> sectionNavigation = stringAdapter.fromJson(reader)
                6 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images",
                        "images", reader)
                7 -> image = imageAdapter.fromJson(reader)
                -1 -> {
                    // Both skips are needed, the name and then its value; otherwise the next read
                    // would land on the unread value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run after endObject, so the whole object is consumed first. An empty
        // object {} fails on id, because the arguments are evaluated in order.
        return MenuLink(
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

    override fun toJson(writer: JsonWriter, value_: MenuLink?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("displayOption")
        stringAdapter.toJson(writer, value_.displayOption)
        writer.name("sectionNavigation")
        stringAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("image")
        imageAdapter.toJson(writer, value_.image)
        writer.endObject()
    }

    /**
     * A capacity of 30 is exactly the length of the text built here.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("MenuLink").append(')')
    }
}
