/*
 * Maps FormatDto to and from a JSON object with six keys, passing each value to an adapter that is
 * looked up from the Moshi instance once, at construction. Nested values such as availability, the
 * audio track list and markers are parsed by their own adapters, so this class only routes keys to
 * fields. fromJson accepts the keys in any order and skips unrecognised ones, while toJson writes
 * all six in a fixed order.
 */
package com.dortano.backend.sections.dto

import content.OfferStage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class FormatDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FormatDto>() {
    /**
     * Indices 0 to 5 here are what selectName returns, so adding or reordering a key needs the
     * same change in the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "contentId",
            "startOfCredits",
            "eventStage",
            "availability",
            "audioTracks",
            "markers",
        )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contentId")
    /**
     * javaObjectType gives the boxed Long, so a missing startOfCredits stays null rather than
     * becoming 0.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "startOfCredits")
    private val nullableOfferStageAdapter: JsonAdapter<OfferStage?> =
            moshi.adapter(OfferStage::class.java, emptySet(), "eventStage")
    private val nullableAvailabilityDtoAdapter: JsonAdapter<AvailabilityDto?> =
            moshi.adapter(AvailabilityDto::class.java, emptySet(), "availability")
    /**
     * The parameterized List<AudioTrackDto> type makes Moshi supply a list adapter that decodes
     * each element with the AudioTrackDto adapter.
     */
    private val nullableListOfAudioTrackDtoAdapter: JsonAdapter<List<AudioTrackDto>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AudioTrackDto::class.java),
            emptySet(), "audioTracks")
    private val nullableMarkersDtoAdapter: JsonAdapter<MarkersDto?> =
            moshi.adapter(MarkersDto::class.java, emptySet(), "markers")

    override fun fromJson(reader: JsonReader): FormatDto {
        var contentId: String? = null
        var startOfCredits: Long? = null
        var eventStage: OfferStage? = null
        var availability: AvailabilityDto? = null
        var audioTracks: List<AudioTrackDto>? = null
        var markers: MarkersDto? = null
        // beginObject fails unless the next token opens an object, so an array or scalar here ends
        // parsing with an exception.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = stringAdapter.fromJson(reader)
                1 -> startOfCredits = nullableLongAdapter.fromJson(reader)
                2 -> eventStage = nullableOfferStageAdapter.fromJson(reader)
                3 -> availability = nullableAvailabilityDtoAdapter.fromJson(reader)
                4 -> audioTracks = nullableListOfAudioTrackDtoAdapter.fromJson(reader)
                5 -> markers = nullableMarkersDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well keeps the reader aligned on the next name, and
                    // skipValue also steps over a whole nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FormatDto(contentId = contentId, startOfCredits = startOfCredits, eventStage =
                eventStage, availability = availability, audioTracks = audioTracks, markers =
                markers)
    }

    override fun toJson(writer: JsonWriter, value_: FormatDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("startOfCredits")
        // When startOfCredits is null, whether this key appears in the output depends on the
        // writer's serializeNulls setting.
        nullableLongAdapter.toJson(writer, value_.startOfCredits)
        writer.name("eventStage")
        nullableOfferStageAdapter.toJson(writer, value_.eventStage)
        writer.name("availability")
        nullableAvailabilityDtoAdapter.toJson(writer, value_.availability)
        writer.name("audioTracks")
        nullableListOfAudioTrackDtoAdapter.toJson(writer, value_.audioTracks)
        writer.name("markers")
        nullableMarkersDtoAdapter.toJson(writer, value_.markers)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 31){ append("GeneratedJsonAdapter(").append("FormatDto").append(')') }
}
