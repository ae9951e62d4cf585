/*
 * Converts ChildTypesDto to and from a JSON object with five optional keys, each holding a nested
 * ChildTypeDto. Every value, whatever its key, goes through a single delegate adapter obtained
 * from Moshi. That way each nested object gets ChildTypeDto's own required-field checks. Keys that
 * are absent leave the matching field null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

// THIS IS A GENERATED FILE: DO NOT MODIFY

class ChildTypesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ChildTypesDto>() {
  /**
   * Index order must match the when branches below. Index 4 is "free_episodes", the snake_case
   * wire name of freeEpisodes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("images", "shortforms", "trailers",
      "items", "free_episodes")

  /**
   * All five fields share this adapter. The "images" name only labels lookup errors.
   */
  private val nullableChildTypeDtoAdapter: JsonAdapter<ChildTypeDto?> =
      moshi.adapter(ChildTypeDto::class.java, emptySet(), "images")

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): ChildTypesDto {
    reader.beginObject()
    var images: ChildTypeDto? = null
    var shortforms: ChildTypeDto? = null
    var trailers: ChildTypeDto? = null
    var items: ChildTypeDto? = null
    var freeEpisodes: ChildTypeDto? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> images = nullableChildTypeDtoAdapter.fromJson(reader)
        1 -> shortforms = nullableChildTypeDtoAdapter.fromJson(reader)
        2 -> trailers = nullableChildTypeDtoAdapter.fromJson(reader)
        3 -> items = nullableChildTypeDtoAdapter.fromJson(reader)
        4 -> freeEpisodes = nullableChildTypeDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object {} yields a ChildTypesDto whose five fields are all
    // null.
    return ChildTypesDto(
        images = images,
        shortforms = shortforms,
        trailers = trailers,
        items = items,
        freeEpisodes = freeEpisodes
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChildTypesDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("images")
    nullableChildTypeDtoAdapter.toJson(writer, value_.images)
    writer.name("shortforms")
    nullableChildTypeDtoAdapter.toJson(writer, value_.shortforms)
    writer.name("trailers")
    nullableChildTypeDtoAdapter.toJson(writer, value_.trailers)
    writer.name("items")
    nullableChildTypeDtoAdapter.toJson(writer, value_.items)
    // The wire name stays "free_episodes" on output, so a written object reads back through option
    // index 4.
    writer.name("free_episodes")
    nullableChildTypeDtoAdapter.toJson(writer, value_.freeEpisodes)
    writer.endObject()
  }

  override fun toString(): String {
    // The capacity 35 is 21 + 13 + 1, the exact length of the result.
    return buildString(35) {
        append("GeneratedJsonAdapter(").append("ChildTypesDto").append(')') }
  }
}
