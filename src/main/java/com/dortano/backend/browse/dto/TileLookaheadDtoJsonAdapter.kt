/*
 * Reads and writes TileLookaheadDto, handing the id to a String adapter and the info object to a
 * TileLookaheadInfoDto adapter from the given Moshi. Both keys are required. fromJson throws on an
 * explicit null inside the loop and on a missing key after endObject, and it ignores any other
 * key. toJson always emits tileId before tileInfo.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

internal class TileLookaheadDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TileLookaheadDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tileId", "tileInfo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val tileInfoAdapter: JsonAdapter<TileLookaheadInfoDto> =
      moshi.adapter(TileLookaheadInfoDto::class.java, emptySet(), "tileInfo")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): TileLookaheadDto {
    var id: String? = null
    var tileInfo: TileLookaheadInfoDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is tileId and 1 is tileInfo, following the options table, and unknown keys give
      // -1. Example: {"tileId":"t"} leaves tileInfo null, so construction fails.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "tileId", reader)
        1 -> tileInfo = tileInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tileInfo",
            "tileInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TileLookaheadDto(
        id = id ?: throw JsonUtil.missingProperty("id", "tileId", reader),
        tileInfo = tileInfo ?: throw JsonUtil.missingProperty("tileInfo", "tileInfo", reader),
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TileLookaheadDto?): Unit {
    // A null value is rejected here, and only a nullSafe wrapper lets null be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tileId")
    stringAdapter.toJson(writer, value_.id)
    writer.name("tileInfo")
    tileInfoAdapter.toJson(writer, value_.tileInfo)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TileLookaheadDto)"
}
