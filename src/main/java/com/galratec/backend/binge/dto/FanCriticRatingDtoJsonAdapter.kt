/*
 * Converts FanCriticRatingDto to and from a JSON object with source, fanScore and tags, using a
 * String adapter, a primitive int adapter and a list-of-String adapter. All three keys are
 * required and none may be null. Unknown keys are skipped, and the last of any duplicate keys
 * wins. toJson writes the keys in that order and rejects a null rating.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

public class FanCriticRatingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FanCriticRatingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source", "fanScore", "tags")

  private val sourceAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

  private val fanScoreAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
      emptySet(), "fanScore")

  private val tagsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "tags")

  public override fun fromJson(reader: JsonReader): FanCriticRatingDto {
    var source: String? = null
    // fanScore is kept as Int? so that a missing score stays distinct from a real score of 0. For
    // example, {"fanScore":0} yields 0, while omitting the key throws missingProperty.
    var fanScore: Int? = null
    var tags: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> source = sourceAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("source", "source", reader)
        1 -> fanScore = fanScoreAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("fanScore",
            "fanScore", reader)
        // An empty array is accepted and yields an empty tags list. Only a null or missing tags
        // value fails.
        2 -> tags = tagsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tags", "tags", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FanCriticRatingDto(
        source = source ?: throw JsonUtil.missingProperty("source", "source", reader),
        fanScore = fanScore ?: throw JsonUtil.missingProperty("fanScore", "fanScore", reader),
        tags = tags ?: throw JsonUtil.missingProperty("tags", "tags", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FanCriticRatingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    sourceAdapter.toJson(writer, value_.source)
    writer.name("fanScore")
    fanScoreAdapter.toJson(writer, value_.fanScore)
    writer.name("tags")
    tagsAdapter.toJson(writer, value_.tags)
    writer.endObject()
  }

  /**
   * Capacity 40 matches the 21 + 18 + 1 characters appended.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("FanCriticRatingDto").append(')') }
}
