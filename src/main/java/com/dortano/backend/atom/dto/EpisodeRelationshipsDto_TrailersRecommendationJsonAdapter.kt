/*
 * Reads and writes EpisodeRelationshipsDto.TrailersRecommendation, the value under t_recs, as a
 * JSON object whose only recognized key, data, holds a list of ShortFormDto. It has the same shape
 * as the Trailers adapter, with the list handed to Moshi's List<ShortFormDto> adapter and unknown
 * keys skipped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [EpisodeRelationshipsDto.TrailersRecommendation] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class EpisodeRelationshipsDto_TrailersRecommendationJsonAdapter(moshi: Moshi) :
        JsonAdapter<EpisodeRelationshipsDto.TrailersRecommendation>() {
  /**
   * Index 0 is what selectName returns for data, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, ShortFormDto::class.java), emptySet(), "data")

  override fun fromJson(reader: JsonReader): EpisodeRelationshipsDto.TrailersRecommendation {
    var data: List<ShortFormDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The last data value read wins. If there is none, the result keeps null.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeRelationshipsDto.TrailersRecommendation(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter,
      `value`: EpisodeRelationshipsDto.TrailersRecommendation?) {
    // A null value throws here rather than being emitted, so nullable use needs nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 68 = 21 prefix characters + 46 for EpisodeRelationshipsDto.TrailersRecommendation + 1 closing
   * parenthesis.
   */
  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("EpisodeRelationshipsDto.TrailersRecommendation").append(')') }
}
