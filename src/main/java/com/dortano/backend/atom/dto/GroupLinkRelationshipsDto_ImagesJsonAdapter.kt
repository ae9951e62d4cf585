/*
 * Reads and writes GroupLinkRelationshipsDto.Images as a JSON object whose data key holds an array
 * of CmsImageMasterDto. Element parsing goes to a list adapter that is resolved from Moshi for the
 * parameterized List type. Unknown keys are skipped. A data key that is missing or null makes
 * reading throw.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("UNCHECKED_CAST")
class GroupLinkRelationshipsDto_ImagesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupLinkRelationshipsDto.Images>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "data",
    )

    /**
     * The list type is built with Types.newParameterizedType so that Moshi can find an adapter for
     * List<CmsImageMasterDto>; a raw List class would lose the element type.
     */
    private val dataAdapter: JsonAdapter<List<CmsImageMasterDto>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            CmsImageMasterDto::class.java,
        ),
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): GroupLinkRelationshipsDto.Images {
        var data: List<CmsImageMasterDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors report the property as "data_" and the JSON key as "data". An empty array
                // is accepted, but null is not.
                0 -> data = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "data_",
                    "data",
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
        // A missing key is caught only after the whole object is read, so an object holding only
        // unknown keys fails here.
        if (data == null) {
            throw JsonUtil.missingProperty(
                "data_",
                "data",
                reader
            )
        }
        return GroupLinkRelationshipsDto.Images(
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupLinkRelationshipsDto.Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // The list is written through the same parameterized adapter, so each element goes out
        // through the CmsImageMasterDto adapter.
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity 54 equals 21 for "GeneratedJsonAdapter(", 32 for
     * "GroupLinkRelationshipsDto.Images" and 1 for ")".
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("GroupLinkRelationshipsDto.Images").append(')')
    }
}
