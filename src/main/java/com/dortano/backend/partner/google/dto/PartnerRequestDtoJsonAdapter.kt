/*
 * Converts PartnerRequestDto to and from a JSON object whose only key is "token", which must be
 * present and non-null when reading. fromJson collects the value while scanning keys, ignores
 * unknown keys, and constructs the DTO after the object is closed; toJson rejects a null DTO and
 * writes the token under the same key.
 */
package com.dortano.backend.partner.google.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto-generated JSON adapter for [PartnerRequestDto].
 *
 * This adapter serializes and deserializes the [PartnerRequestDto] object
 * to and from JSON.
 */
internal class PartnerRequestDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartnerRequestDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun fromJson(reader: JsonReader): PartnerRequestDto {
    var token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "token" fails right away, while an absent key is only caught after the
        // loop.
        0 -> token = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("token",
            "token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartnerRequestDto(
        token = token ?: throw JsonUtil.missingProperty("token", "token", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerRequestDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PartnerRequestDto").append(')')
    }
}
