/*
 * Reads and writes EpisodeRelationshipsDto.Trailers as a JSON object whose only recognized key,
 * data, holds a list of ShortFormDto. Parsing and writing the list are handed to the adapter Moshi
 * supplies for List<ShortFormDto>. Unknown keys are skipped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [EpisodeRelationshipsDto.Trailers] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class EpisodeRelationshipsDto_TrailersJsonAdapter(moshi: Moshi) :
        JsonAdapter<EpisodeRelationshipsDto.Trailers>() {
  /**
   * selectName returns 0 for data and -1 for any other key, matching the two branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, ShortFormDto::class.java), emptySet(), "data")

  override fun fromJson(reader: JsonReader): EpisodeRelationshipsDto.Trailers {
    var data: List<ShortFormDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated data key keeps the last list read. A missing key leaves data null.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeRelationshipsDto.Trailers(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, `value`: EpisodeRelationshipsDto.Trailers?) {
    // Writing a null Trailers throws, so nullable use needs nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 54 = 21 prefix characters + 32 for EpisodeRelationshipsDto.Trailers + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("EpisodeRelationshipsDto.Trailers").append(')') }
}
