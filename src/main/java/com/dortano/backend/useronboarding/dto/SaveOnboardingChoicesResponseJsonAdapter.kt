/*
 * Reads and writes SaveOnboardingChoicesResponse as a JSON object with a single "data" member. The
 * nested OnboardingChoicesDataDto goes to the adapter Moshi supplies for that class. Unknown keys
 * are skipped, and a null or absent "data" throws.
 */
package com.dortano.backend.useronboarding.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SaveOnboardingChoicesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SaveOnboardingChoicesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<OnboardingChoicesDataDto> =
      moshi.adapter<OnboardingChoicesDataDto>(OnboardingChoicesDataDto::class.java, emptySet(), "data")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("SaveOnboardingChoicesResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): SaveOnboardingChoicesResponse {
    var data: OnboardingChoicesDataDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The two names passed to JsonUtil differ here: "data_" as the property name versus "data"
        // as the JSON key.
        0 -> data = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SaveOnboardingChoicesResponse(
        data = data ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SaveOnboardingChoicesResponse?) {
    if (value_ == null) {
      // Only non-null values are written here; wrapping the adapter with Moshi's nullSafe() lets
      // callers emit JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
