/*
 * Reads and writes FormatDto as JSON through Moshi. Each property type gets a delegate adapter,
 * built once from the Moshi instance. These include delegates for the nested AvailabilityDto and
 * FormatsHDMarkersDto, so those adapters handle the sub-objects. fromJson fills local variables in
 * a single pass over the object's keys and builds the DTO at the end. toJson writes every property
 * back under the same names.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FormatDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormatDto>() {
    /**
     * A key's position in this list is the index matched in fromJson's when, so reordering it
     * without the branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("audioTracks",
        "availability", "contentId", "eventStage", "markers", "startOfCredits",
        "voiceOverEndCredits")

    /**
     * Built as Map<String, List<String>>, so audioTracks is read as a JSON object whose values are
     * arrays of strings.
     */
    private val nullableMapOfStringListOfStringAdapter: JsonAdapter<Map<String,
            List<String>>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Types.newParameterizedType(List::class.java, String::class.java)), emptySet(),
            "audioTracks")

    private val nullableAvailabilityDtoAdapter: JsonAdapter<AvailabilityDto?> =
        moshi.adapter(AvailabilityDto::class.java, emptySet(), "availability")

    /**
     * Shared by contentId and eventStage, since both are plain nullable strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentId")

    private val nullableFormatsHDMarkersDtoAdapter: JsonAdapter<FormatsHDMarkersDto?> =
        moshi.adapter(FormatsHDMarkersDto::class.java, emptySet(), "markers")

    /**
     * java.lang.Long is the boxed type, so a JSON null gives a null startOfCredits and does not
     * fail as a primitive long adapter would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(java.lang.Long::class.java, emptySet(), "startOfCredits")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(java.lang.Integer::class.java, emptySet(), "voiceOverEndCredits")

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("FormatDto").append(')')
    }

    /**
     * Unset keys leave their local variable at null. Example:
     * {"contentId":"a1","startOfCredits":5400} gives contentId a1 and startOfCredits 5400L, and
     * the other five fields stay null.
     */
    override fun fromJson(reader: JsonReader): FormatDto {
        var audioTracks: Map<String, List<String>>? = null
        var availability: AvailabilityDto? = null
        var contentId: String? = null
        var eventStage: String? = null
        var markers: FormatsHDMarkersDto? = null
        var startOfCredits: Long? = null
        var voiceOverEndCredits: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> audioTracks = this.nullableMapOfStringListOfStringAdapter.fromJson(reader)
                1 -> availability = this.nullableAvailabilityDtoAdapter.fromJson(reader)
                2 -> contentId = this.nullableStringAdapter.fromJson(reader)
                3 -> eventStage = this.nullableStringAdapter.fromJson(reader)
                4 -> markers = this.nullableFormatsHDMarkersDtoAdapter.fromJson(reader)
                5 -> startOfCredits = this.nullableLongAdapter.fromJson(reader)
                6 -> voiceOverEndCredits = this.nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped, not rejected, so extra fields in the input do not
                    // stop parsing.
                    reader.skipValue()
                }
            }
        }
        // The DTO is built only after the closing brace has been read, so a truncated object fails
        // before any FormatDto is created.
        reader.endObject()
        return FormatDto(
            audioTracks = audioTracks,
            availability = availability,
            contentId = contentId,
            eventStage = eventStage,
            markers = markers,
            startOfCredits = startOfCredits,
            voiceOverEndCredits = voiceOverEndCredits)
    }

    /**
     * Throws on a null DTO, so callers that need null output must wrap the adapter with nullSafe.
     * Otherwise all seven names are always written in constructor order.
     */
    override fun toJson(writer: JsonWriter, value: FormatDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("audioTracks")
        this.nullableMapOfStringListOfStringAdapter.toJson(writer, value.audioTracks)
        writer.name("availability")
        this.nullableAvailabilityDtoAdapter.toJson(writer, value.availability)
        writer.name("contentId")
        this.nullableStringAdapter.toJson(writer, value.contentId)
        writer.name("eventStage")
        this.nullableStringAdapter.toJson(writer, value.eventStage)
        writer.name("markers")
        this.nullableFormatsHDMarkersDtoAdapter.toJson(writer, value.markers)
        writer.name("startOfCredits")
        this.nullableLongAdapter.toJson(writer, value.startOfCredits)
        writer.name("voiceOverEndCredits")
        this.nullableIntAdapter.toJson(writer, value.voiceOverEndCredits)
        writer.endObject()
    }
}
