/*
 * Converts the recs section to and from a JSON object whose data key holds a list of
 * RecommendationDto from the resource package. The loop keeps only data and discards other keys
 * with their values. Writing wraps the list back under data.
 */
package com.dortano.backend.atom.dto

import resource.RecommendationDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeRelationshipsDto_RecsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto.Recs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The element type comes from another package, so Moshi must already be able to adapt
   * RecommendationDto when this adapter is built.
   */
  private val dataAdapter: JsonAdapter<List<RecommendationDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecommendationDto::class.java),
      emptySet(), "data")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto.Recs {
    var data: List<RecommendationDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // data is the only match at index 0, and any other name gives -1.
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto.Recs(
        data = data
        )
  }

  override fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto.Recs?) {
    // Writing a null Recs is refused with an exception rather than emitting null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 52 is 21 for the prefix, 30 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto.Recs").append(')') }
}
