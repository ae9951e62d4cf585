/*
 * Converts LinkedServiceKeyDto to and from a JSON object using one shared String delegate for
 * name, serviceKey and formatType. fromJson requires none of them, so absent keys stay null and
 * unknown keys are skipped. toJson writes all three keys in table order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class LinkedServiceKeyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LinkedServiceKeyDto>() {
  /**
   * Indices 0, 1 and 2 here are the branch numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "serviceKey",
      "formatType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  public override fun fromJson(reader: JsonReader): LinkedServiceKeyDto {
    reader.beginObject()
    var name: String? = null
    var serviceKey: String? = null
    var formatType: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = stringAdapter.fromJson(reader)
        1 -> serviceKey = stringAdapter.fromJson(reader)
        2 -> formatType = stringAdapter.fromJson(reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return LinkedServiceKeyDto(name, serviceKey, formatType)
  }

  public override fun toJson(writer: JsonWriter, value_: LinkedServiceKeyDto?) {
    val value_requireNotNull = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_requireNotNull.name)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_requireNotNull.serviceKey)
    writer.name("formatType")
    stringAdapter.toJson(writer, value_requireNotNull.formatType)
    writer.endObject()
  }

  /**
   * 41 is the exact length: 21 for GeneratedJsonAdapter(, 19 for LinkedServiceKeyDto and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("LinkedServiceKeyDto").append(')')
    }
}
