/*
 * Reads and writes LiveTileRelationshipsDto.Items, whose only key, data, holds a JSON array of
 * RailDto. The list adapter is requested from Moshi once, when the adapter is built. Each element
 * is then decoded by whatever adapter Moshi supplies for RailDto. A data key that is absent or
 * null makes the read fail.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class LiveTileRelationshipsDto_ItemsJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveTileRelationshipsDto.Items>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Types.newParameterizedType creates the List<RailDto> type, so Moshi returns a collection
   * adapter that delegates each element to the RailDto adapter.
   */
  private val dataAdapter: JsonAdapter<List<RailDto>> =
      moshi.adapter<List<RailDto>>(Types.newParameterizedType(List::class.java, RailDto::class.java),
      emptySet(), "data")

  public override fun fromJson(reader: JsonReader): LiveTileRelationshipsDto.Items {
    reader.beginObject()
    var data_: List<RailDto>? = null
    while (reader.hasNext()) {
      val _name = reader.selectName(options)
      when (_name) {
        // The local variable is named data_, and both error calls report that name together with
        // the JSON key data. An empty array is valid and produces an empty list.
        0 -> data_ = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LiveTileRelationshipsDto.Items(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LiveTileRelationshipsDto.Items?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * "LiveTileRelationshipsDto.Items" has 30 characters, which with the 21-character prefix and ")"
   * gives the capacity of 52.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("LiveTileRelationshipsDto.Items").append(')')
  }
}
