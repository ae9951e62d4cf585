/*
 * Reads and writes a ChannelScheduleItem.AgeRating as a JSON object of four string keys, all of
 * them optional. One shared String adapter handles every key. fromJson leaves a field null when
 * its key is missing or null and skips unknown keys. toJson writes the four keys in the same order
 * the options table lists them.
 */
package com.galratec.core.unique.channels

import com.galratec.core.unique.channels.ChannelScheduleItem.AgeRating
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class ChannelScheduleItem_AgeRatingJsonAdapter(moshi: Moshi) : JsonAdapter<AgeRating>() {
    private val options: JsonReader.Options = JsonReader.Options.of("display", "BSkyBca", "ratingSystemLogo",
            "ratingSystemDescription")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "display")

    override fun toString(): String = "GeneratedJsonAdapter(ChannelScheduleItem.AgeRating)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): AgeRating {
        reader.beginObject()
        var display: String? = null
        // Filled from the key BSkyBca and passed on as ageValue; toJson writes it back under that
        // same key.
        var age: String? = null
        var ratingSystemLogo: String? = null
        var ratingSystemDescription: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so an explicit null is stored as it is, and a
                // repeated key keeps the last value.
                0 -> display = stringAdapter.fromJson(reader)
                1 -> age = stringAdapter.fromJson(reader)
                2 -> ratingSystemLogo = stringAdapter.fromJson(reader)
                3 -> ratingSystemDescription = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Nothing is required, so an empty object {} gives an AgeRating with all four values null.
        return AgeRating(displayValue = display, ageValue = age, ratingSystemLogoValue = ratingSystemLogo,
                ratingSystemDescriptionValue = ratingSystemDescription
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: AgeRating?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("display")
        stringAdapter.toJson(writer, value_.displayValue)
        writer.name("BSkyBca")
        stringAdapter.toJson(writer, value_.ageValue)
        writer.name("ratingSystemLogo")
        stringAdapter.toJson(writer, value_.ratingSystemLogoValue)
        writer.name("ratingSystemDescription")
        stringAdapter.toJson(writer, value_.ratingSystemDescriptionValue)
        writer.endObject()
    }
}
