/*
 * Reads and writes GroupLinkRelationshipsDto as a JSON object with a single images key. Parsing of
 * the nested value goes to an Images adapter that is resolved once from Moshi. Keys other than
 * images are skipped. The object must contain a non-null images value, or reading throws.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("UNCHECKED_CAST")
class GroupLinkRelationshipsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupLinkRelationshipsDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "images",
    )

    private val imagesAdapter: JsonAdapter<GroupLinkRelationshipsDto.Images> =
        moshi.adapter(
        GroupLinkRelationshipsDto.Images::class.java,
        emptySet(),
        "images",
    )

    /**
     * The images slot starts as null, so after the loop null can only mean the key was absent,
     * because an explicit null already throws inside the loop.
     */
    override fun fromJson(reader: JsonReader): GroupLinkRelationshipsDto {
        var images: GroupLinkRelationshipsDto.Images? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If images appears twice, the later value replaces the earlier one.
                0 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "images",
                    "images",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            } // end selectName(options)
        } // end loop
        reader.endObject()
        // This runs after endObject, so an empty object {} is consumed fully and then rejected
        // here with missingProperty.
        if (images == null) {
            throw JsonUtil.missingProperty(
                "images",
                "images",
                reader
            )
        }
        return GroupLinkRelationshipsDto(
            images = images
        )
    }

    /**
     * A null argument throws instead of writing JSON null; wrapping the adapter with nullSafe()
     * changes that.
     */
    override fun toJson(writer: JsonWriter, value_: GroupLinkRelationshipsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.endObject()
    }

    /**
     * The capacity 47 is the exact result length: 21 for "GeneratedJsonAdapter(", 25 for the class
     * name and 1 for ")".
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GroupLinkRelationshipsDto").append(')')
    }
}
