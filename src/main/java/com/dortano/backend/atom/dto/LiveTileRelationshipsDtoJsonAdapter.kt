/*
 * Reads and writes LiveTileRelationshipsDto through its single items key, passing the nested
 * object to the adapter for Items. Unknown keys are skipped. An items key that is absent or holds
 * null both cause the read to fail, so a decoded object always carries items.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LiveTileRelationshipsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<LiveTileRelationshipsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val itemsAdapter: JsonAdapter<LiveTileRelationshipsDto.Items> =
      moshi.adapter<LiveTileRelationshipsDto.Items>(LiveTileRelationshipsDto.Items::class.java,
      emptySet(), "items")

  /**
   * Reading items as null throws unexpectedNull inside the loop; if items never appears,
   * missingProperty is thrown only after endObject.
   */
  public override fun fromJson(reader: JsonReader): LiveTileRelationshipsDto {
    reader.beginObject()
    var items: LiveTileRelationshipsDto.Items? = null
    while (reader.hasNext()) {
      val _name = reader.selectName(options)
      when (_name) {
        0 -> items = itemsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("items", "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LiveTileRelationshipsDto(
        items = items ?: throw JsonUtil.missingProperty("items", "items", reader)
    )
  }

  /**
   * Writing a null value throws, so callers with nullable values must wrap this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: LiveTileRelationshipsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  /**
   * A capacity of 46 is the exact length: 21 for the prefix, 24 for "LiveTileRelationshipsDto" and
   * 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LiveTileRelationshipsDto").append(')')
  }
}
