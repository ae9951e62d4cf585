/*
 * Reads and writes AlternativeDate as a JSON object of three optional string keys sharing one
 * string adapter from Moshi; keys may come in any order, unknown ones are skipped, and absent ones
 * stay null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AlternativeDateJsonAdapter(moshi: Moshi) : JsonAdapter<AlternativeDate>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("dateType", "type", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "dateType")

  override fun fromJson(reader: JsonReader): AlternativeDate {
    var dateType: String? = null
    var type: String? = null
    var value: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 is "dateType", 1 is "type" and 2 is "value"; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> dateType = stringAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> value = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlternativeDate(
        dateType = dateType,
        type = type,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value_: AlternativeDate?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written even when its value is null; the writer's null setting decides whether
    // that pair reaches the output.
    writer.beginObject()
    writer.name("dateType")
    stringAdapter.toJson(writer, value_.dateType)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * Capacity 37 fits exactly: a 21-character prefix, the 15-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("AlternativeDate").append(')') }
}
