/*
 * Converts Badging to and from JSON through Moshi's streaming reader and writer. Each field gets
 * its own delegate adapter, resolved once from the given Moshi at construction. Both directions
 * pass every field through that delegate, so nested badge and format objects use whatever adapters
 * Moshi supplies for them.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BadgingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Badging>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audioTracks", "videoFormats",
        "availabilityTagline", "tuneInBadging", "upsellBadging")

    /**
     * Types.newParameterizedType keeps the String element type that List::class.java alone would
     * lose.
     */
    private val audioTracksAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "audioTracks")

    private val videoFormatsAdapter: JsonAdapter<List<BadgingVideoFormats>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, BadgingVideoFormats::class.java),
            emptySet(), "videoFormats")

    private val availabilityTaglineAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "availabilityTagline")

    private val tuneInBadgingAdapter: JsonAdapter<BadgingTuneInBadging?> =
        moshi.adapter(BadgingTuneInBadging::class.java, emptySet(), "tuneInBadging")

    private val upsellBadgingAdapter: JsonAdapter<BadgingUpsellBadging?> =
        moshi.adapter(BadgingUpsellBadging::class.java, emptySet(), "upsellBadging")

    /**
     * Every local starts null, so absent keys yield null properties and a repeated key keeps its
     * last value.
     */
    override fun fromJson(reader: JsonReader): Badging {
        var audioTracks: List<String>? = null
        var videoFormats: List<BadgingVideoFormats>? = null
        var availabilityTagline: String? = null
        var tuneInBadging: BadgingTuneInBadging? = null
        var upsellBadging: BadgingUpsellBadging? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> audioTracks = audioTracksAdapter.fromJson(reader)
                1 -> videoFormats = videoFormatsAdapter.fromJson(reader)
                2 -> availabilityTagline = availabilityTaglineAdapter.fromJson(reader)
                3 -> tuneInBadging = tuneInBadgingAdapter.fromJson(reader)
                4 -> upsellBadging = upsellBadgingAdapter.fromJson(reader)
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped before the next key is read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Badging(
            audioTracks = audioTracks,
            videoFormats = videoFormats,
            availabilityTagline = availabilityTagline,
            tuneInBadging = tuneInBadging,
            upsellBadging = upsellBadging
        )
    }

    /**
     * All five names are written in a fixed order even when their values are null; a null Badging
     * itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: Badging?) {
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
     * 29 is the exact length: 21 for GeneratedJsonAdapter(, 7 for Badging and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Badging").append(')')
    }
}
