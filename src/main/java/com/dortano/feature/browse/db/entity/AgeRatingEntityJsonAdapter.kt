/*
 * Reads and writes AgeRatingEntity JSON for Moshi, using a single string adapter for all four
 * properties, since every one is a nullable String. fromJson scans the object once and places each
 * recognised value in a local. Keys absent from the input leave their property null, and unknown
 * keys are skipped. toJson refuses a null entity and writes the four names in the same order as
 * the options list.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AgeRatingEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AgeRatingEntity>() {

    /**
     * Position in this list is the number selectName returns, so it must stay in step with
     * branches 0 to 3 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display",
        "pictogram",
        "rating_system_logo",
        "rating_system_description")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "display")

    override fun fromJson(reader: JsonReader): AgeRatingEntity {
        var display: String? = null
        var pictogram: String? = null
        var ratingSystemLogo: String? = null
        var ratingSystemDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> display = stringAdapter.fromJson(reader)
                1 -> pictogram = stringAdapter.fromJson(reader)
                2 -> ratingSystemLogo = stringAdapter.fromJson(reader)
                3 -> ratingSystemDescription = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AgeRatingEntity(
            display = display,
            pictogram = pictogram,
            ratingSystemLogo = ratingSystemLogo,
            ratingSystemDescription = ratingSystemDescription
        )
    }

    override fun toJson(writer: JsonWriter, value: AgeRatingEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        stringAdapter.toJson(writer, value.display)
        writer.name("pictogram")
        stringAdapter.toJson(writer, value.pictogram)
        writer.name("rating_system_logo")
        stringAdapter.toJson(writer, value.ratingSystemLogo)
        writer.name("rating_system_description")
        stringAdapter.toJson(writer, value.ratingSystemDescription)
        writer.endObject()
    }

    /**
     * 37 is the exact length of the result: 21 for the prefix, 15 for the name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AgeRatingEntity").append(')')
    }
}
