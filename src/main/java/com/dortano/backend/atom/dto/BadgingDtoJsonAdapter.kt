/*
 * Converts BadgingDto to and from JSON with Moshi. fromJson walks the object key by key, hands
 * each known key to the adapter for that property's type, and builds the DTO once the object ends.
 * toJson writes the four keys back in a fixed order. The list, String and TuneInBadging adapters
 * are fetched from the Moshi instance once, at construction, and reused on every call.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class BadgingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingDto>() {
    /**
     * The key order here sets the indices selectName returns (0 audioTracks, 1 videoFormats, 2
     * availabilityTagline, 3 tuneInBadging), and the when branches below depend on it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("audioTracks", "videoFormats", "availabilityTagline", "tuneInBadging")

    private val audioTracksAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "audioTracks")

    private val videoFormatsAdapter: JsonAdapter<List<BadgingVideoFormatsDto>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, BadgingVideoFormatsDto::class.java),
            emptySet(),
            "videoFormats"
        )

    private val availabilityTaglineAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "availabilityTagline")

    private val tuneInBadgingAdapter: JsonAdapter<BadgingDto.TuneInBadging?> =
        moshi.adapter(BadgingDto.TuneInBadging::class.java, emptySet(), "tuneInBadging")

    override fun fromJson(reader: JsonReader): BadgingDto {
        // Locals start at null, so any key absent from the JSON ends up null in the result.
        var audioTracks: List<String>? = null
        var videoFormats: List<BadgingVideoFormatsDto>? = null
        var availabilityTagline: String? = null
        var tuneInBadging: BadgingDto.TuneInBadging? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1, and their name and value are skipped together. A key seen
            // twice is decoded twice, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    audioTracks = audioTracksAdapter.fromJson(reader)
                }
                1 -> {
                    videoFormats = videoFormatsAdapter.fromJson(reader)
                }
                2 -> {
                    availabilityTagline = availabilityTaglineAdapter.fromJson(reader)
                }
                3 -> {
                    tuneInBadging = tuneInBadgingAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BadgingDto(
            audioTracks = audioTracks,
            videoFormats = videoFormats,
            availabilityTagline = availabilityTagline,
            tuneInBadging = tuneInBadging
        )
    }

    /**
     * Passing null throws, so callers that may hold a null BadgingDto need this adapter wrapped
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: BadgingDto?): Unit {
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
        writer.endObject()
    }

    /**
     * Capacity 32 is the exact result length: 21 for "GeneratedJsonAdapter(", 10 for "BadgingDto"
     * and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BadgingDto").append(')')
    }
}
