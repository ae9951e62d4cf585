/*
 * Reads and writes AlriVanDto.CtaDto.CtaClickAnalyticsDto as a JSON object with two required keys:
 * actionName, and data, a map of string to string. fromJson collects both values in one pass. It
 * builds the object only if both were present and non-null. toJson emits the same two keys, so the
 * output parses back.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class AlriVanDto_CtaDto_CtaClickAnalyticsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.CtaDto.CtaClickAnalyticsDto>() {
  /**
   * Index 0 maps the JSON name actionName to the action property and index 1 maps data. The
   * branches in fromJson rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actionName", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "data")

  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.CtaDto.CtaClickAnalyticsDto")
      append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.CtaDto.CtaClickAnalyticsDto {
    var action: String? = null
    var data: Map<String, String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("action", "actionName", reader)

        }
        1 -> {
          // A JSON null for data fails here with unexpectedNull, whereas leaving data out reaches
          // missingProperty below. An empty object {} is accepted as an empty map.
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
    return AlriVanDto.CtaDto.CtaClickAnalyticsDto(
        action = action ?: throw JsonUtil.missingProperty("action", "actionName", reader),
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: AlriVanDto.CtaDto.CtaClickAnalyticsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actionName")
    stringAdapter.toJson(writer, value.action)
    writer.name("data")
    mapOfStringStringAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
