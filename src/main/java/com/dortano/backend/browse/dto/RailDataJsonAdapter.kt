package com.dortano.backend.browse.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter for RailData. The "rails" field must be present and non-null, while "tiles" is
 * optional.
 */
public class RailDataJsonAdapter(moshi: Moshi) : JsonAdapter<RailData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rails", "tiles")

  private val railsAdapter: JsonAdapter<List<RailDto>> = moshi.adapter(Types.j(List::class.java,
      RailDto::class.java), emptySet(), "rails")

  /**
   * This adapter is typed as non-null, but the branch in fromJson stores its result into a
   * nullable local, so a JSON null for "tiles" is kept as null.
   */
  private val tilesAdapter: JsonAdapter<List<TileDto>> = moshi.adapter(Types.j(List::class.java,
      TileDto::class.java), emptySet(), "tiles")

  /**
   * The capacity 30 is the length of "GeneratedJsonAdapter(RailData)".
   */
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RailData").append(')')
  }

  public override fun fromJson(reader: JsonReader): RailData? {
      var rails: List<RailDto>? = null
      var tiles: List<TileDto>? = null
      reader.b()
      while (reader.j()) {
        when (reader.D(options)) {
          0 -> {
            rails = railsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rails", "rails", reader)
          }

          1 -> {
            tiles = tilesAdapter.fromJson(reader)
          }

          -1 -> {
            // Unknown keys are skipped together with their values.
            reader.x0()
            reader.A0()
          }
        }
      }
      // The closing brace is consumed before the missingProperty check, so the error path refers
      // to this object.
      reader.h()
      return RailData(
        rails = rails ?: throw JsonUtil.missingProperty("rails", "rails", reader),
        tiles = tiles,
      )
    }

  /**
   * A null root throws here. A null tiles value is written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: RailData?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.c()
    writer.p("rails")
    railsAdapter.toJson(writer, value_.rails)
    writer.p("tiles")
    tilesAdapter.toJson(writer, value_.tiles)
    writer.k()
  }
}
