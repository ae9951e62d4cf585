/*
 * Reads and writes PlacementTagsDto as a JSON object, with a string delegate for "value" and a
 * Boolean delegate for "primary". Both fields are optional, so neither absence nor null causes an
 * error on reading, and unknown keys are skipped. Writing always emits both names in the same
 * order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementTagsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlacementTagsDto>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("value", "primary")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "value"
    )

    /**
     * The boxed Boolean class is requested to match the nullable Boolean? property.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "primary"
    )

    override fun fromJson(reader: JsonReader): PlacementTagsDto {
        reader.beginObject()
        var value: String? = null
        var primary: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> value = stringAdapter.fromJson(reader)
                1 -> primary = booleanAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so they must stay in the order value then primary to match
        // the constructor.
        return PlacementTagsDto(
            value,
            primary
        )
    }

    override fun toJson(writer: JsonWriter, value: PlacementTagsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.name("primary")
        booleanAdapter.toJson(writer, value.primary)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 38 is 21 prefix characters, plus 16 for PlacementTagsDto, plus 1 for the
        // parenthesis.
        return buildString(38) {
            append("GeneratedJsonAdapter(").append("PlacementTagsDto").append(')')
        }
    }
}
