/*
 * Converts RefreshTileData to and from JSON and hands the tile list to a Moshi list adapter.
 * Reading needs a non-null "tiles" value and skips any other key.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RefreshTileDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshTileData>() {
  /**
   * selectName returns 0 when the key is "tiles" and -1 for any key not listed here.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tiles")

  private val tilesAdapter: JsonAdapter<List<TileDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TileDto::class.java), emptySet(), "tile")

  public override fun fromJson(reader: JsonReader): RefreshTileData {
    var tiles: List<TileDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for tiles fails here, before the missing-key check is reached.
        0 -> tiles = tilesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tile", "tiles", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader lined up on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "tiles" never appeared, tiles is still null and parsing fails as a missing property.
    return RefreshTileData(
        tile = tiles ?: throw JsonUtil.missingProperty("tile", "tiles", reader)
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    value_: RefreshTileData?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tiles")
    tilesAdapter.toJson(writer, value_.tile)
    writer.endObject()
  }

  /**
   * 37 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 15 for the class name
   * and 1 for ")".
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RefreshTileData").append(")")
    }
}
