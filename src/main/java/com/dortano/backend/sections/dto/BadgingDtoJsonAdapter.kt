/*
 * Converts BadgingDto to and from JSON. The constructor gets one child adapter from Moshi for each
 * property. fromJson walks the object's keys, sends each known key to its child adapter, and
 * builds the DTO once the object is closed. toJson writes the five keys in a fixed order through
 * the same child adapters, so reading and writing share one set of type mappings.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BadgingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingDto>() {

    /**
     * The position of each name here is the index that selectName returns, so the branches in
     * fromJson must follow this order. For example, "availabilityTagline" is at index 2 and is
     * handled by branch 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "audioTracks",
        "videoFormats",
        "availabilityTagline",
        "tuneInBadging",
        "upsellBadging",
    )

    /**
     * The third argument is the property name that Moshi reports if it cannot supply an adapter
     * for this parameterized List type.
     */
    private val audioTracksAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "audioTracks",
    )

    private val videoFormatsAdapter: JsonAdapter<List<BadgingVideoFormatsDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            BadgingVideoFormatsDto::class.java,
        ),
        emptySet(),
        "videoFormats",
    )

    private val availabilityTaglineAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "availabilityTagline",
    )

    private val tuneInBadgingAdapter: JsonAdapter<BadgingTuneInBadgingDto?> = moshi.adapter(
        BadgingTuneInBadgingDto::class.java,
        emptySet(),
        "tuneInBadging",
    )

    private val upsellBadgingAdapter: JsonAdapter<BadgingUpsellBadgingDto?> = moshi.adapter(
        BadgingUpsellBadgingDto::class.java,
        emptySet(),
        "upsellBadging",
    )

    /**
     * Each local stays null until its key turns up, so a missing key gives a null property. If a
     * key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): BadgingDto {
        reader.beginObject()
        var audioTracks: List<String>? = null
        var videoFormats: List<BadgingVideoFormatsDto>? = null
        var availabilityTagline: String? = null
        var tuneInBadging: BadgingTuneInBadgingDto? = null
        var upsellBadging: BadgingUpsellBadgingDto? = null
        while (reader.hasNext()) {
            // selectName gives the index of a matched name in options, or -1 for a name that is
            // not listed.
            when (reader.selectName(options)) {
                0 -> audioTracks = audioTracksAdapter.fromJson(reader)
                1 -> videoFormats = videoFormatsAdapter.fromJson(reader)
                2 -> availabilityTagline = availabilityTaglineAdapter.fromJson(reader)
                3 -> tuneInBadging = tuneInBadgingAdapter.fromJson(reader)
                4 -> upsellBadging = upsellBadgingAdapter.fromJson(reader)

                -1 -> {
                    // An unknown key is skipped by name and then by value, so the reader moves to
                    // the next key and extra server fields do not break the decode.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BadgingDto(
            audioTracks = audioTracks,
            videoFormats = videoFormats,
            availabilityTagline = availabilityTagline,
            tuneInBadging = tuneInBadging,
            upsellBadging = upsellBadging,
        )
    }

    /**
     * Only a null top-level value is rejected here. Null properties go to their child adapters,
     * and whether a null key shows up in the output depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: BadgingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audioTracks")
        audioTracksAdapter.toJson(writer, value_.audioTracks)
        writer.name("videoFormats")
        videoFormatsAdapter.toJson(writer, value_.videoFormats)
        writer.name("availabilityTagline")
        availabilityTaglineAdapter.toJson(writer, value_.availabilityTagline)
        writer.name("tuneInBadging")
        tuneInBadgingAdapter.toJson(writer, value_.tuneInBadging)
        writer.name("upsellBadging")
        upsellBadgingAdapter.toJson(writer, value_.upsellBadging)
        writer.endObject()
    }

    /**
     * The capacity of 32 is a starting size for the builder, not a limit on the text.
     */
    override fun toString(): String = StringBuilder(32)
        .append("GeneratedJsonAdapter(")
        .append("BadgingDto")
        .append(')')
        .toString()
}
