/*
 * Converts CarouselObject to and from a JSON object with the keys title, tagline and tiles. Both
 * string values go through one shared String adapter, and tiles goes through a CarouselImages
 * adapter; both adapters are obtained from the Moshi instance at construction. Reading accepts
 * missing keys and skips unknown ones. Writing emits all three keys in that fixed order.
 */
package com.dortano.backend.widget.dto.template

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CarouselObjectJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CarouselObject>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson: title is 0, tagline is 1 and tiles is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "title",
            "tagline",
            "tiles")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    private val carouselImagesAdapter: JsonAdapter<CarouselImages> = moshi.adapter(CarouselImages::class.java,
            emptySet(), "tiles")

    public override fun fromJson(reader: JsonReader): CarouselObject {
        // All three start null and stay null if their key is absent. A repeated key overwrites the
        // earlier value, so the last occurrence wins.
        var title: String? = null
        var tagline: String? = null
        var tiles: CarouselImages? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader)
                1 -> tagline = stringAdapter.fromJson(reader)
                2 -> tiles = carouselImagesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // No presence checks are made, so an empty object {} yields a CarouselObject whose three
        // fields are all null.
        return CarouselObject(
            title = title,
            tagline = tagline,
            tiles = tiles,
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: CarouselObject?) {
        // Writing a null object is rejected instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("tagline")
        stringAdapter.toJson(writer, value.tagline)
        writer.name("tiles")
        carouselImagesAdapter.toJson(writer, value.tiles)
        writer.endObject()
    }

    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CarouselObject").append(')')
    }
}
