/*
 * Reads and writes RefreshTileResponse. The data object goes to the RefreshTileData adapter and
 * errors goes to a list adapter. data must appear and be non-null, while errors may be absent or
 * null.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RefreshTileResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RefreshTileResponse>() {
  /**
   * selectName returns 0 for "data", 1 for "errors" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "errors")

  private val dataAdapter: JsonAdapter<RefreshTileData> = moshi.adapter(RefreshTileData::class.java,
      emptySet(), "data")

  private val errorsAdapter: JsonAdapter<List<ErrorDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ErrorDto::class.java), emptySet(), "errors")

  public override fun fromJson(reader: JsonReader): RefreshTileResponse {
    var data_: RefreshTileData? = null
    var errors: List<ErrorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A literal null for data fails at once and is reported under the names data_ and data.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
        // errors stays null both when the key is absent and when its value is null.
        1 -> errors = errorsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only data is checked for presence, so a body that has errors but no data fails to parse.
    return RefreshTileResponse(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader),
        errors = errors
    )
  }

  public override fun toJson(
    writer: JsonWriter,
    value_: RefreshTileResponse?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.name("errors")
    // The "errors" name is always written, even when the list is null.
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  /**
   * 41 is the exact length of the result: 21 + 19 for the class name + 1.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("RefreshTileResponse").append(")")
    }
}
