/*
 * Converts RailData to and from a JSON object with the keys "rails" and "tiles". Each list is
 * delegated to a Moshi list adapter built once in the constructor. fromJson collects both keys
 * into locals and skips any other key. Only after closing the object does it require rails to be
 * present. toJson writes both keys in the same order.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RailDataJsonAdapter(moshi: Moshi) : JsonAdapter<RailData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rails", "tiles")

  private val railsAdapter: JsonAdapter<List<RailDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      RailDto::class.java), emptySet(), "rails")

  private val tilesAdapter: JsonAdapter<List<TileDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      TileDto::class.java), emptySet(), "tiles")

  /**
   * Capacity 30 is the result's length: the 21-character prefix, the 8 characters of "RailData"
   * and the closing parenthesis.
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RailData").append(')')
  }

  public override fun fromJson(reader: JsonReader): RailData? {
      var rails: List<RailDto>? = null
      var tiles: List<TileDto>? = null
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> {
            // A JSON null for rails fails immediately, whereas tiles may be null or absent.
            rails = railsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rails", "rails", reader)
          }

          1 -> {
            tiles = tilesAdapter.fromJson(reader)
          }

          -1 -> {
            // Unknown keys and their values are dropped, so extra fields do not fail parsing.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // An absent rails key fails only here, after the whole object has been read.
      return RailData(
        rails = rails ?: throw JsonUtil.missingProperty("rails", "rails", reader),
        tiles = tiles,
      )
    }

  public override fun toJson(writer: JsonWriter, value_: RailData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rails")
    railsAdapter.toJson(writer, value_.rails)
    writer.name("tiles")
    tilesAdapter.toJson(writer, value_.tiles)
    writer.endObject()
  }
}
