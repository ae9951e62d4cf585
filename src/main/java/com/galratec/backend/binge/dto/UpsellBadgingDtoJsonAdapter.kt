/*
 * Reads and writes UpsellBadgingDto as a JSON object keyed "enabled", handing the boolean to an
 * adapter taken from Moshi at construction; other keys are skipped, and a missing or null flag
 * fails the read.
 */
package com.galratec.backend.binge.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class UpsellBadgingDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpsellBadgingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("enabled")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "enabled")

  override fun fromJson(reader: JsonReader): UpsellBadgingDto {
    var enabled: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "enabled" throws instead of leaving the flag unset, and a repeated key
        // keeps the last value read.
        0 -> enabled = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("enabled",
            "enabled", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is detected only here, after the object is closed, so the position of "enabled"
    // among other keys does not matter.
    return UpsellBadgingDto(
        enabled = enabled ?: throw JsonUtil.missingProperty("enabled", "enabled", reader)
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
   * Capacity 38 fits exactly: a 21-character prefix, the 16-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UpsellBadgingDto").append(')') }
}
