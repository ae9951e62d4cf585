/*
 * Converts LegacyPersonaEntity.VideoPlaybackSettings to and from a JSON object of three optional
 * booleans with Moshi. fromJson keeps each recognised value in a nullable local and passes all
 * three to the constructor at the end. toJson writes the three names in the same fixed order.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LegacyPersonaEntity_VideoPlaybackSettingsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyPersonaEntity.VideoPlaybackSettings>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("vodChannelStartTitleAtBeginning", "autoplay", "disableBingeAutoplay")

    /**
     * The boxed Boolean type gives a nullable adapter, so a JSON null and an absent key both end
     * as null instead of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "vodChannelStartTitleAtBeginning")

    override fun fromJson(reader: JsonReader): LegacyPersonaEntity.VideoPlaybackSettings {
        reader.beginObject()
        var vodChannelStartTitleAtBeginning: Boolean? = null
        var autoplay: Boolean? = null
        var disableBingeAutoplay: Boolean? = null
        while (reader.hasNext()) {
            // Indexes follow the order of the options table; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    vodChannelStartTitleAtBeginning = booleanAdapter.fromJson(reader)
                }
                1 -> {
                    autoplay = booleanAdapter.fromJson(reader)
                }
                2 -> {
                    disableBingeAutoplay = booleanAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // The arguments are positional, so their order must match the order of the constructor's
        // parameters.
        return LegacyPersonaEntity.VideoPlaybackSettings(
            vodChannelStartTitleAtBeginning,
            autoplay,
            disableBingeAutoplay,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyPersonaEntity.VideoPlaybackSettings?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are written whatever their values, and null values go through the same
        // adapter.
        writer.beginObject()
        writer.name("vodChannelStartTitleAtBeginning")
        booleanAdapter.toJson(writer, value_.vodChannelStartTitleAtBeginning)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("disableBingeAutoplay")
        booleanAdapter.toJson(writer, value_.disableBingeAutoplay)
        writer.endObject()
    }

    /**
     * Capacity 63 = 21 for the prefix + 41 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(63)
            .append("GeneratedJsonAdapter(")
            .append("LegacyPersonaEntity.VideoPlaybackSettings")
            .append(')')
            .toString()
}
