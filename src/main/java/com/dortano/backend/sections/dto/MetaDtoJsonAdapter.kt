/*
 * Reads and writes MetaDto as a flat JSON object, with one shared nullable String delegate for all
 * three fields. No field is required, so a missing or null value never causes an error on reading.
 * Unknown keys are skipped, and the object is built from whatever was found.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaDtoJsonAdapter(moshi: Moshi) : JsonAdapter<MetaDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "matchReason",
        "queryId",
        "objectId"
    )

    /**
     * Although it is created with the name "matchReason", this instance also handles queryId and
     * objectId.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "matchReason")

    override fun fromJson(reader: JsonReader): MetaDto {
        reader.beginObject()

        var matchReason: String? = null
        var queryId: String? = null
        var objectId: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> matchReason = stringAdapter.fromJson(reader)
                1 -> queryId = stringAdapter.fromJson(reader)
                2 -> objectId = stringAdapter.fromJson(reader)
                -1 -> {
                    // A miss leaves the name unconsumed, so both the name and its value are
                    // skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MetaDto(
            matchReason = matchReason,
            queryId = queryId,
            objectId = objectId
        )
    }

    override fun toJson(writer: JsonWriter, value: MetaDto?) {
        // Passing null throws; use nullSafe() for nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("matchReason")
        stringAdapter.toJson(writer, value.matchReason)
        writer.name("queryId")
        stringAdapter.toJson(writer, value.queryId)
        writer.name("objectId")
        stringAdapter.toJson(writer, value.objectId)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 29 matches the result: 21 prefix characters, 7 for MetaDto and one closing
        // parenthesis.
        return buildString(29) {
            append("GeneratedJsonAdapter(").append("MetaDto").append(')')
        }
    }
}
