/*
 * Reads and writes BadgingDto through Moshi's streaming API, handing each field to an adapter
 * fetched from the Moshi instance at construction. Lists use parameterized list types, and nested
 * objects use whatever adapter Moshi resolves for them. No key is required, so fromJson never
 * fails for a missing field, and toJson emits the five keys in a fixed order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BadgingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BadgingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("audioTracks", "videoFormats", "availabilityTagline", "tuneInBadging", "liveBadging")

  /**
   * Types.newParameterizedType builds the List<String> type, so Moshi returns a collection adapter
   * that reads a JSON array element by element.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "audioTracks")

  /**
   * This follows the same pattern for the list of video format objects; each element goes through
   * the adapter Moshi resolves for VideoFormatsDto.
   */
  private val listOfVideoFormatsDtoAdapter: JsonAdapter<List<BadgingDto.VideoFormatsDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, BadgingDto.VideoFormatsDto::class.java), emptySet(), "videoFormats")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "availabilityTagline")

  private val tuneInBadgingDtoAdapter: JsonAdapter<BadgingDto.TuneInBadgingDto?> = moshi.adapter(BadgingDto.TuneInBadgingDto::class.java, emptySet(), "tuneInBadging")

  private val liveBadgingDtoAdapter: JsonAdapter<BadgingDto.LiveBadgingDto?> = moshi.adapter(BadgingDto.LiveBadgingDto::class.java, emptySet(), "liveBadging")

  /**
   * An empty object {} yields a BadgingDto with all five fields null.
   */
  override fun fromJson(reader: JsonReader): BadgingDto {
    var audioTracks: List<String>? = null
    var videoFormats: List<BadgingDto.VideoFormatsDto>? = null
    var availabilityTagline: String? = null
    var tuneInBadging: BadgingDto.TuneInBadgingDto? = null
    var liveBadging: BadgingDto.LiveBadgingDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          // Skipping the value as well as the name keeps the reader aligned on the next key.
          reader.skipValue()
        }
        0 -> audioTracks = listOfStringAdapter.fromJson(reader)
        1 -> videoFormats = listOfVideoFormatsDtoAdapter.fromJson(reader)
        2 -> availabilityTagline = stringAdapter.fromJson(reader)
        3 -> tuneInBadging = tuneInBadgingDtoAdapter.fromJson(reader)
        4 -> liveBadging = liveBadgingDtoAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return BadgingDto(
      audioTracks = audioTracks,
      videoFormats = videoFormats,
      availabilityTagline = availabilityTagline,
      tuneInBadging = tuneInBadging,
      liveBadging = liveBadging
    )
  }

  override fun toJson(writer: JsonWriter, value_: BadgingDto?) {
    // A null input throws; wrap the adapter with nullSafe() to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("audioTracks")
    listOfStringAdapter.toJson(writer, value_.audioTracks)
    writer.name("videoFormats")
    listOfVideoFormatsDtoAdapter.toJson(writer, value_.videoFormats)
    writer.name("availabilityTagline")
    stringAdapter.toJson(writer, value_.availabilityTagline)
    writer.name("tuneInBadging")
    tuneInBadgingDtoAdapter.toJson(writer, value_.tuneInBadging)
    writer.name("liveBadging")
    liveBadgingDtoAdapter.toJson(writer, value_.liveBadging)
    writer.endObject()
  }

  /**
   * The capacity of 32 matches the output exactly: 21 characters of prefix, 10 for "BadgingDto"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("BadgingDto").append(')')
  }
}
