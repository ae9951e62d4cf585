/*
 * Converts a BootstrapDto to and from a JSON object whose only recognised key is "data", passing
 * the nested value to the Moshi adapter for BootstrapDto.Data. Reading fails if "data" is absent
 * or null, and any other key is skipped.
 */
package com.dortano.backend.bootstrap.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BootstrapDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BootstrapDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<BootstrapDto.Data> =
      moshi.adapter(BootstrapDto.Data::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): BootstrapDto {
    var data: BootstrapDto.Data? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "data" appears twice, the later value overwrites the earlier one, so the last one
        // wins.
        0 -> data = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, so the whole object is consumed before the
    // error names the absent key.
    return BootstrapDto(
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BootstrapDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BootstrapDto").append(')')
  }
}
