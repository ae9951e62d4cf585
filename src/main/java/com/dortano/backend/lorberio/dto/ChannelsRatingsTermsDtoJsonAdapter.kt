/*
 * Reads and writes ChannelsRatingsTermsDto as a JSON object with a required description and an
 * optional abbreviation. Parsing collects both keys in one pass, skips any others and keeps the
 * last value of a repeated key. It rejects a description that reads as null at once, and a
 * description that never appears after the object closes. Writing emits both keys in a fixed
 * order.
 */
package com.dortano.backend.lorberio.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
internal class ChannelsRatingsTermsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChannelsRatingsTermsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "description",
        "abbreviation"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "description"
    )

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "abbreviation"
    )

    @Suppress("DuplicatedCode")
    override fun fromJson(reader: JsonReader): ChannelsRatingsTermsDto {
        var description: String? = null
        var abbreviation: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A description read as null fails here; one that never appears fails only when
                // the result is built below.
                0 -> description = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "description",
                    "description",
                    reader
                )
                1 -> abbreviation = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name must be consumed first, because selectName leaves an unmatched name
                    // unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"description":"x"}, the result has abbreviation as null. For {}, description is
        // still null here, so the missing-property error is thrown.
        var result = ChannelsRatingsTermsDto(
            description = description ?: throw JsonUtil.missingProperty("description", "description", reader),
            abbreviation = abbreviation
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: ChannelsRatingsTermsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("abbreviation")
        nullableStringAdapter.toJson(writer, value.abbreviation)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 45 is 21 for the prefix, 23 for the class name and 1 for the closing
        // parenthesis.
        return buildString(45) {
            append("GeneratedJsonAdapter(").append("ChannelsRatingsTermsDto").append(')')
        }
    }
}
