/*
 * Reads and writes RailRelationshipsDto.Items, whose optional "data" member is a list of Linkable
 * elements. It follows the same pattern as the images adapter: a missing or null "data" gives
 * null, unknown keys are skipped, and writing always emits the "data" name.
 */
package com.dortano.backend.atom.dto

import resource.Linkable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RailRelationshipsDto_ItemsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RailRelationshipsDto.Items>() {
  private val options: Options = Options.of("data")

  private val nullableListOfLinkableAdapter: JsonAdapter<List<Linkable>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Linkable::class.java), emptySet(),
      "data")

  /**
   * 48 is the label's length: 21 + 26 + 1.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RailRelationshipsDto.Items").append(')') }

  override fun fromJson(reader: JsonReader): RailRelationshipsDto.Items {
    var data: List<Linkable>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Decoding each element is left to whatever adapter the Moshi instance holds for Linkable.
        // This class adds no type handling of its own.
        0 -> data = nullableListOfLinkableAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RailRelationshipsDto.Items(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: RailRelationshipsDto.Items?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfLinkableAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
