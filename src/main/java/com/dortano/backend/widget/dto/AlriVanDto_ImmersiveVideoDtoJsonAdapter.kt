/*
 * Reads and writes AlriVanDto.ImmersiveVideoDto as a JSON object with two required string keys,
 * portrait and landscape, using one String adapter for both. fromJson makes one pass over the
 * object, skipping unknown keys, and only then checks that both values were found. toJson writes
 * the same two keys in the same order.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AlriVanDto_ImmersiveVideoDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.ImmersiveVideoDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("portrait", "landscape")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "portrait")

  public override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.ImmersiveVideoDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.ImmersiveVideoDto {
    var portrait: String? = null
    var landscape: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for portrait or landscape fails here with unexpectedNull naming the
          // key. A key that never appears is reported after the loop by missingProperty instead.
          portrait = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("portrait", "portrait", reader)

        }
        1 -> {
          landscape = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("landscape", "landscape", reader)

        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlriVanDto.ImmersiveVideoDto(
        portrait = portrait ?: throw JsonUtil.missingProperty("portrait", "portrait", reader),
        landscape = landscape ?: throw JsonUtil.missingProperty("landscape", "landscape", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null. Callers that need null support must wrap the
   * adapter, as the message states.
   */
  public override fun toJson(writer: JsonWriter, value: AlriVanDto.ImmersiveVideoDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("portrait")
    stringAdapter.toJson(writer, value.portrait)
    writer.name("landscape")
    stringAdapter.toJson(writer, value.landscape)
    writer.endObject()
  }
}
