/*
 * Converts AlriVanDto.PageLoadAnalyticsDto to and from a JSON object with two required keys:
 * stateName, stored in the state property, and data, a map of string to string. fromJson fills
 * both in one pass over the object and throws if either is null or missing. toJson writes
 * stateName and data back under the same names, so its output parses again.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AlriVanDto_PageLoadAnalyticsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.PageLoadAnalyticsDto>() {
  /**
   * selectName returns the index in this list, so stateName is branch 0 and data is branch 1 in
   * fromJson. Reordering these names without the branches would misroute values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stateName", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "state")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "data")

  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.PageLoadAnalyticsDto")
      append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.PageLoadAnalyticsDto {
    var state: String? = null
    var data: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          state = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("state", "stateName", reader)

        }
        1 -> {
          // An explicit null map fails at once, while an absent data key is reported after
          // endObject. An empty object {} gives an empty map.
          data = mapOfStringStringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("data_", "data", reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlriVanDto.PageLoadAnalyticsDto(
        state = state ?: throw JsonUtil.missingProperty("state", "stateName", reader),
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AlriVanDto.PageLoadAnalyticsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stateName")
    stringAdapter.toJson(writer, value.state)
    writer.name("data")
    mapOfStringStringAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
