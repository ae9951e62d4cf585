/*
 * Converts AgeRatingDto to and from a JSON object with four optional string keys, all read and
 * written through one String adapter taken from Moshi at construction. Reading starts every field
 * at null, so a missing key stays null, and unknown keys are skipped. Writing emits the four keys
 * in the same order as options.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AgeRatingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgeRatingDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("display", "pictogram",
            "ratingSystemLogo", "ratingSystemDescription")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "display")

    override fun fromJson(reader: JsonReader): AgeRatingDto {
        var display: String? = null
        var pictogram: String? = null
        var ratingSystemLogo: String? = null
        var ratingSystemDescription: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The when has no else branch, but selectName returns only a listed index from 0 to 3
            // or -1, so every key falls into one of the five arms.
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
        return AgeRatingDto(
                display = display,
                pictogram = pictogram,
                ratingSystemLogo = ratingSystemLogo,
                ratingSystemDescription = ratingSystemDescription
        )
    }

    override fun toJson(writer: JsonWriter, value: AgeRatingDto?) {
        // Only non-null values are accepted here; callers that may pass null must use the
        // nullSafe() wrapper, which writes the JSON null itself.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        stringAdapter.toJson(writer, value.display)
        writer.name("pictogram")
        stringAdapter.toJson(writer, value.pictogram)
        writer.name("ratingSystemLogo")
        stringAdapter.toJson(writer, value.ratingSystemLogo)
        writer.name("ratingSystemDescription")
        stringAdapter.toJson(writer, value.ratingSystemDescription)
        writer.endObject()
    }

    /**
     * 34 is 21 + 12 + 1, the character count of GeneratedJsonAdapter(AgeRatingDto).
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("AgeRatingDto").append(')') }
}
