/*
 * Decodes and encodes TilesData by handing the tiles array to a List<TileDto> adapter, which
 * decodes each element as a TileDto. The tiles key is required, and any other key is skipped.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

internal class TilesDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TilesData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tiles")

  private val tilesAdapter: JsonAdapter<List<TileDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TileDto::class.java), emptySet(), "tiles")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): TilesData {
    var tiles: List<TileDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for tiles throws here, while an empty array is accepted and yields an empty
        // list.
        0 -> tiles = tilesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tiles", "tiles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object without tiles, such as {}, reaches this point with the slot still null and throws.
    return TilesData(
        tiles = tiles ?: throw JsonUtil.missingProperty("tiles", "tiles", reader),
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: TilesData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The output is always an object with the single key tiles.
    writer.beginObject()
    writer.name("tiles")
    tilesAdapter.toJson(writer, value_.tiles)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(TilesData)"
}
