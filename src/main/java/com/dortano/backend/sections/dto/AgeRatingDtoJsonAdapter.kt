/*
 * Converts AgeRatingDto to and from a JSON object with four optional string properties, and one
 * Moshi string adapter handles all four. fromJson reads keys in any order into locals, leaves
 * absent keys as null and skips unknown keys, then builds the DTO. toJson emits the four
 * properties in a fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AgeRatingDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgeRatingDto>() {
    /**
     * selectName returns a key's index in this list, so the numbers in fromJson's when branches
     * must follow this order; a new key goes at the end with a new branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display", "pictogram",
            "ratingSystemLogo", "ratingSystemDescription")

    /**
     * The name "display" is only the first property this adapter serves.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "display")

    override fun fromJson(reader: JsonReader): AgeRatingDto {
        var display: String? = null
        var pictogram: String? = null
        var ratingSystemLogo: String? = null
        var ratingSystemDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means the key is not in options. Skipping both its name and its value leaves the
            // reader at the next property.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If a key repeats, the later value overwrites the earlier one.
                0 -> display = stringAdapter.fromJson(reader)
                1 -> pictogram = stringAdapter.fromJson(reader)
                2 -> ratingSystemLogo = stringAdapter.fromJson(reader)
                3 -> ratingSystemDescription = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return AgeRatingDto(
            display = display,
            pictogram = pictogram,
            ratingSystemLogo = ratingSystemLogo,
            ratingSystemDescription = ratingSystemDescription
        )
    }

    override fun toJson(writer: JsonWriter, value_: AgeRatingDto?) {
        // A null DTO is rejected rather than written as JSON null; callers that need null use
        // nullSafe() on this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        stringAdapter.toJson(writer, value_.display)
        writer.name("pictogram")
        stringAdapter.toJson(writer, value_.pictogram)
        writer.name("ratingSystemLogo")
        stringAdapter.toJson(writer, value_.ratingSystemLogo)
        writer.name("ratingSystemDescription")
        stringAdapter.toJson(writer, value_.ratingSystemDescription)
        writer.endObject()
    }

    /**
     * 34 is the exact length of the result: 21 for the prefix, 12 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(34) {
		append("GeneratedJsonAdapter(").append("AgeRatingDto").append(')')
	}
}
