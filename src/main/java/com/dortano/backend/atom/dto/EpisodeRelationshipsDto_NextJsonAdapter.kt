/*
 * Reads and writes EpisodeRelationshipsDto.Next as a JSON object whose only recognized key, data,
 * holds a list of EpisodeDto. The list is handled by the adapter Moshi supplies for
 * List<EpisodeDto>. Any other key is skipped along with its value.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * A `JsonAdapter` for [EpisodeRelationshipsDto.Next] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class EpisodeRelationshipsDto_NextJsonAdapter(moshi: Moshi) :
        JsonAdapter<EpisodeRelationshipsDto.Next>() {
  /**
   * Index 0 here is the value selectName returns for data, which the when branch below relies on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<EpisodeDto>?> = moshi.adapter(Types.newParameterizedType(
      List::class.java, EpisodeDto::class.java), emptySet(), "data")

  override fun fromJson(reader: JsonReader): EpisodeRelationshipsDto.Next {
    var data: List<EpisodeDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If data repeats, the last list wins. If data is absent, the result holds null.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EpisodeRelationshipsDto.Next(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, `value`: EpisodeRelationshipsDto.Next?) {
    // A null Next throws instead of being written, so nullable use needs nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 50 = 21 prefix characters + 28 for EpisodeRelationshipsDto.Next + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("EpisodeRelationshipsDto.Next").append(')') }
}
