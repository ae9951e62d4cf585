/*
 * Converts AgeRating to and from a JSON object, reading keys by their position in a fixed name
 * table and writing them back in that same fixed order. All four properties share one nullable
 * string adapter, so an absent key, an explicit null or an unknown key never fails a read. The age
 * property is read from and written under a JSON key that differs from its own name.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AgeRatingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AgeRating>() {
    /**
     * Positions here must match the when branches in fromJson; index 1 is the key that fills age.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("display", "BSkyBca",
        "ratingSystemLogo", "ratingSystemDescription")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "display")

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    public override fun fromJson(reader: JsonReader): AgeRating {
        var display: String? = null
        var age: String? = null
        var ratingSystemLogo: String? = null
        var ratingSystemDescription: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the table index of a known key, or -1 for any other key; a key
            // repeated in the input overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> display = nullableStringAdapter.fromJson(reader)
                1 -> age = nullableStringAdapter.fromJson(reader)
                2 -> ratingSystemLogo = nullableStringAdapter.fromJson(reader)
                3 -> ratingSystemDescription = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AgeRating(
            display = display,
            age = age,
            ratingSystemLogo = ratingSystemLogo,
            ratingSystemDescription = ratingSystemDescription
        )
    }

    public override fun toJson(writer: JsonWriter, value: AgeRating?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        nullableStringAdapter.toJson(writer, value.display)
        writer.name("BSkyBca")
        nullableStringAdapter.toJson(writer, value.age)
        writer.name("ratingSystemLogo")
        nullableStringAdapter.toJson(writer, value.ratingSystemLogo)
        writer.name("ratingSystemDescription")
        nullableStringAdapter.toJson(writer, value.ratingSystemDescription)
        writer.endObject()
    }

    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("ChannelScheduleItemDto.AgeRating").append(')')
    }
}
