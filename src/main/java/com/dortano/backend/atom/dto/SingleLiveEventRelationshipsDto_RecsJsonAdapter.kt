/*
 * Reads and writes the Recs relationship as a JSON object with one known key, "data", which holds
 * a list of RecommendationDto or null. The element type comes from the resource package rather
 * than this one. The list itself is delegated to a Moshi List<RecommendationDto> adapter that is
 * looked up once, at construction.
 */
package com.dortano.backend.atom.dto

import resource.RecommendationDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleLiveEventRelationshipsDto_RecsJsonAdapter(moshi: Moshi) :
  JsonAdapter<SingleLiveEventRelationshipsDto.Recs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableListOfRecommendationDtoAdapter:
      JsonAdapter<List<RecommendationDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RecommendationDto::class.java),
      emptySet(), "data")

  /**
   * beginObject requires an object as the next token, so a bare array or a JSON null given for
   * Recs makes reading fail; wrap the adapter with nullSafe() to accept null.
   */
  public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto.Recs {
    var data: List<RecommendationDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableListOfRecommendationDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SingleLiveEventRelationshipsDto.Recs(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto.Recs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfRecommendationDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 58 = 21 for "GeneratedJsonAdapter(" + 36 for "SingleLiveEventRelationshipsDto.Recs" + 1 for
   * ")".
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto.Recs").append(')')
    }
}
