/*
 * Reads and writes FanCriticRatingDto as a JSON object using three value adapters that Moshi
 * supplies at construction. fromJson routes each known key to an adapter by its index in the
 * options table and builds the DTO once the object closes. toJson writes all four keys in a fixed
 * order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FanCriticRatingDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FanCriticRatingDto>() {
  /**
   * selectName returns a position in this list, so the order must match branches 0 to 3 below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("source", "fanScore",
      "criticScore", "tags")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "source")

  /**
   * Uses the boxed Integer type so that a missing score can stay null. This one adapter serves
   * both fanScore and criticScore.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "fanScore")

  /**
   * Builds the List<String> type so that Moshi supplies an adapter that decodes each array element
   * as a string.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  override fun fromJson(reader: JsonReader): FanCriticRatingDto {
    var source: String? = null
    var fanScore: Int? = null
    var criticScore: Int? = null
    var tags: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> source = stringAdapter.fromJson(reader)
        1 -> fanScore = integerAdapter.fromJson(reader)
        2 -> criticScore = integerAdapter.fromJson(reader)
        3 -> tags = listOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FanCriticRatingDto(
        source = source,
        fanScore = fanScore,
        criticScore = criticScore,
        tags = tags
    )
  }

  override fun toJson(writer: JsonWriter, value_: FanCriticRatingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("fanScore")
    integerAdapter.toJson(writer, value_.fanScore)
    writer.name("criticScore")
    integerAdapter.toJson(writer, value_.criticScore)
    writer.name("tags")
    listOfStringAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  /**
   * Capacity 40 is 21 prefix characters, 18 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("FanCriticRatingDto").append(')')
  }
}
