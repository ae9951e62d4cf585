/*
 * Reads and writes GroupRelationshipsDto.Images as a JSON object whose data key holds an array of
 * CmsImageMasterDto. The list adapter is resolved once for the parameterized List type. Unknown
 * keys are skipped. Reading requires data to be present and non-null.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("UNCHECKED_CAST")
class GroupRelationshipsDto_ImagesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GroupRelationshipsDto.Images>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
        "data",
    )

    /**
     * Types.newParameterizedType keeps the element type, so Moshi resolves a list adapter that
     * decodes each element as CmsImageMasterDto.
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

    /**
     * The data slot is still null after the loop only when the key never appeared, since an
     * explicit null throws inside the loop.
     */
    override fun fromJson(reader: JsonReader): GroupRelationshipsDto.Images {
        var data: List<CmsImageMasterDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names the property "data_" and the JSON key "data". An empty array
                // passes, but null fails.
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
        // For {"other":1} the unknown key is skipped, the loop ends, and this check throws
        // missingProperty.
        if (data == null) {
            throw JsonUtil.missingProperty(
                "data_",
                "data",
                reader
            )
        }
        return GroupRelationshipsDto.Images(
            data = data
        )
    }

    override fun toJson(writer: JsonWriter, value_: GroupRelationshipsDto.Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // Each element of the list is written through the parameterized adapter that reading also
        // uses.
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * The capacity 50 is 21 for "GeneratedJsonAdapter(", 28 for "GroupRelationshipsDto.Images" and
     * 1 for ")".
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GroupRelationshipsDto.Images").append(')')
    }
}
