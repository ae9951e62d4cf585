/*
 * Converts FactsEntity to and from a two-key JSON object with Moshi. Reading matches image and
 * text by their position in the options table and skips any other key. When a key repeats, the
 * last value is kept, and both fields stay null when absent. Writing always hands both keys to the
 * writer in the same order.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FactsEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FactsEntity>() {

    /**
     * The index of each name here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "image",
        "text",
    )

    private val imageAdapter: JsonAdapter<ImageJsonEntity?> = moshi.adapter(
        ImageJsonEntity::class.java,
        emptySet(),
        "image",
    )

    private val textAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text",
    )
    override fun fromJson(reader: JsonReader): FactsEntity {
        var image: ImageJsonEntity? = null
        var text: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 without consuming the unknown name, so the name and
                    // its value are both skipped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> image = imageAdapter.fromJson(reader)
                1 -> text = textAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FactsEntity(
            image = image,
            text = text,
        )
    }

    override fun toJson(writer: JsonWriter, value: FactsEntity?) {
        // A null entity throws; callers wrap this adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("image")
        imageAdapter.toJson(writer, value.image)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * The capacity of 33 is 21 + 11 + 1, the exact length of the returned text.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("FactsEntity").append(')')
    }
}
