/*
 * Converts FormatDto to and from a JSON object. Moshi supplies five adapters at construction to
 * cover the six fields, since contentId and eventStage share the string adapter. fromJson keeps
 * one local per field and fills it as matching keys arrive, then builds the DTO after the closing
 * brace. toJson writes all six keys in the same order as the options table.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FormatDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormatDto>() {
  /**
   * Branches 0 to 5 in fromJson depend on these positions, so reordering the list without changing
   * those branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contentId", "startOfCredits",
      "eventStage", "availability", "audioTracks", "markers")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "contentId")

  /**
   * The boxed Long type lets startOfCredits stay nullable.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "startOfCredits")

  private val availabilityDtoAdapter: JsonAdapter<AvailabilityDto?> =
      moshi.adapter(AvailabilityDto::class.java, emptySet(), "availability")

  /**
   * Uses the parameterized List<AudioTrackDto> type, so each array element is decoded by the
   * AudioTrackDto adapter that Moshi resolves.
   */
  private val audioTracksAdapter: JsonAdapter<List<AudioTrackDto>?> = moshi.adapter(
      Types.newParameterizedType(List::class.java, AudioTrackDto::class.java), emptySet(),
      "audioTracks")

  private val markersDtoAdapter: JsonAdapter<MarkersDto?> = moshi.adapter(MarkersDto::class.java,
      emptySet(), "markers")

  override fun fromJson(reader: JsonReader): FormatDto {
    var contentId: String? = null
    var startOfCredits: Long? = null
    var eventStage: String? = null
    var availability: AvailabilityDto? = null
    var audioTracks: List<AudioTrackDto>? = null
    var markers: MarkersDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> contentId = stringAdapter.fromJson(reader)
        1 -> startOfCredits = longAdapter.fromJson(reader)
        2 -> eventStage = stringAdapter.fromJson(reader)
        3 -> availability = availabilityDtoAdapter.fromJson(reader)
        4 -> audioTracks = audioTracksAdapter.fromJson(reader)
        5 -> markers = markersDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well, or the next hasNext and selectName calls would land
          // inside it.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FormatDto(
        contentId = contentId,
        startOfCredits = startOfCredits,
        eventStage = eventStage,
        availability = availability,
        audioTracks = audioTracks,
        markers = markers
    )
  }

  override fun toJson(writer: JsonWriter, value_: FormatDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentId")
    stringAdapter.toJson(writer, value_.contentId)
    writer.name("startOfCredits")
    longAdapter.toJson(writer, value_.startOfCredits)
    writer.name("eventStage")
    stringAdapter.toJson(writer, value_.eventStage)
    writer.name("availability")
    availabilityDtoAdapter.toJson(writer, value_.availability)
    writer.name("audioTracks")
    audioTracksAdapter.toJson(writer, value_.audioTracks)
    writer.name("markers")
    markersDtoAdapter.toJson(writer, value_.markers)
    writer.endObject()
  }

  /**
   * Capacity 31 is 21 + 9 + 1, the exact label length.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("FormatDto").append(')')
  }
}
