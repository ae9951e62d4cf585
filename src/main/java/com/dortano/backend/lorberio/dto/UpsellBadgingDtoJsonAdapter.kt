/*
 * Reads and writes UpsellBadgingDto as a JSON object with one optional enabled key. A JSON null or
 * a missing key leaves enabled null instead of throwing, and unknown keys are skipped.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpsellBadgingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<UpsellBadgingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  /**
   * javaObjectType requests the boxed Boolean type, which can hold null. The primitive boolean
   * type could not represent an absent flag.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "enabled")

  override fun fromJson(reader: JsonReader): UpsellBadgingDto {
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> enabled = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpsellBadgingDto(
        enabled = enabled
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpsellBadgingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.endObject()
  }

  /**
   * 38 is the exact length: 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UpsellBadgingDto").append(')')
    }
}
