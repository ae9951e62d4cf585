/*
 * Converts the t_recs section to and from a JSON object whose data key holds a list of
 * ShortFormDto. It reads and writes in the same way as the trailers adapter but yields a
 * TrailersRecommendation. Unknown keys are dropped while reading.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeRelationshipsDto_TrailersRecommendationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto.TrailersRecommendation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<List<ShortFormDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto.TrailersRecommendation {
    var data: List<ShortFormDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing data key leaves null, and a repeated one keeps the last list.
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the unmatched value so the reader does not stop partway through the object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto.TrailersRecommendation(
        data = data
        )
  }

  /**
   * Throws on a null value instead of writing JSON null, so nullable use needs nullSafe.
   */
  override
      fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto.TrailersRecommendation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 70 is 21 for the prefix, 48 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto.TrailersRecommendation")
      .append(')') }
}
