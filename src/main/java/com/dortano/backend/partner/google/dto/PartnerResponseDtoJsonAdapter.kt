/*
 * Maps PartnerResponseDto to and from JSON, where the Kotlin property oAuthToken is carried under
 * the all-lowercase key "oauthtoken". Reading requires that key with a non-null string and skips
 * any other key; writing emits only that key.
 */
package com.dortano.backend.partner.google.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto-generated JSON adapter for [PartnerResponseDto].
 *
 * This adapter serializes and deserializes the [PartnerResponseDto] object
 * to and from JSON.
 */
internal class PartnerResponseDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartnerResponseDto>() {
  /**
   * Key matching is exact, so a payload spelling the key "oAuthToken" falls to the -1 branch and
   * then fails as missing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("oauthtoken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "oAuthToken")

  override fun fromJson(reader: JsonReader): PartnerResponseDto {
    var oAuthToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The two arguments give the Kotlin property name and the JSON key, in that order.
        0 -> oAuthToken = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("oAuthToken",
            "oauthtoken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartnerResponseDto(
        oAuthToken = oAuthToken ?: throw JsonUtil.missingProperty("oAuthToken", "oauthtoken",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("oauthtoken")
    stringAdapter.toJson(writer, value_.oAuthToken)
    writer.endObject()
  }

  /**
   * Capacity 40 is 21 prefix characters, 18 for the class name and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PartnerResponseDto").append(')')
    }
}
