/*
 * Reads and writes GroupRelationshipsDto as a JSON object with optional images and items keys.
 * Each value goes to a nested adapter that is resolved once from Moshi. No field is required, so
 * there are no missing-property checks. An empty object yields a DTO with both fields null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class GroupRelationshipsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupRelationshipsDto>() {
    /**
     * The indices follow this order, with images at 0 and items at 1, and must match the when
     * branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "images",
        "items",
    )

    private val imagesAdapter: JsonAdapter<GroupRelationshipsDto.Images?> =
        moshi.adapter(
        GroupRelationshipsDto.Images::class.java,
        emptySet(),
        "images",
    )

    private val itemsAdapter: JsonAdapter<GroupRelationshipsDto.Items?> =
        moshi.adapter(
        GroupRelationshipsDto.Items::class.java,
        emptySet(),
        "items",
    )

    /**
     * Both slots start as null and simply keep whatever the nested adapters return. Neither a JSON
     * null nor an absent key raises an error here.
     */
    override fun fromJson(reader: JsonReader): GroupRelationshipsDto {
        var images: GroupRelationshipsDto.Images? = null
        var items: GroupRelationshipsDto.Items? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> images = imagesAdapter.fromJson(reader)
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                1 -> items = itemsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            } // end selectName(options)
        } // end loop
        reader.endObject()
        return GroupRelationshipsDto(
            images = images,
            items = items
        )
    }

    /**
     * A null argument throws rather than writing JSON null; callers needing that must use
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: GroupRelationshipsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written on every call, in the same order as the options list.
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("items")
        itemsAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    /**
     * The capacity 43 is 21 for "GeneratedJsonAdapter(", 21 for "GroupRelationshipsDto" and 1 for
     * ")".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("GroupRelationshipsDto").append(')')
    }
}
