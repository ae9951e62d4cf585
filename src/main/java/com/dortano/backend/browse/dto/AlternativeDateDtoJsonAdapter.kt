/*
 * Converts AlternativeDateDto to and from a JSON object with the keys dateType, type and value,
 * each read and written as an optional string through one shared adapter. fromJson makes one pass
 * over the object, and toJson always writes all three names in the same order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AlternativeDateDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlternativeDateDto>() {
  /**
   * The position of each key here is the index that selectName returns, and the when branches in
   * fromJson rely on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "dateType",
    "type",
    "value",
  )

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "dateType",
  )

  override fun fromJson(reader: JsonReader): AlternativeDateDto {
    var dateType: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dateType = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, so {"dateType":"a","x":1} yields dateType a with type and
          // value null. A repeated key keeps its last value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlternativeDateDto(
      dateType = dateType,
      type = type,
      value = value,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: AlternativeDateDto?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dateType")
    stringAdapter.toJson(writer, value_.dateType)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(capacity = 40) {
    append("GeneratedJsonAdapter(").append("AlternativeDateDto").append(')')
  }
}
