/*
 * Maps UpdateOnboardingStatusRequest to and from a one-member JSON object, reading "status"
 * through the String adapter Moshi supplies. Any string value is accepted without checking, and
 * extra keys are ignored. Null, missing or non-object input throws.
 */
package com.dortano.backend.useronboarding.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateOnboardingStatusRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UpdateOnboardingStatusRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter: JsonAdapter<String> =
      moshi.adapter<String>(String::class.java, emptySet(), "status")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("UpdateOnboardingStatusRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): UpdateOnboardingStatusRequest {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Example: {"status":"x","other":1} yields status "x", while {"status":null} throws here
        // rather than at the final missing-key check.
        0 -> status = statusAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("status", "status", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject must follow the loop so the reader is left past the closing brace for any
    // enclosing adapter.
    reader.endObject()
    return UpdateOnboardingStatusRequest(
        status = status ?: throw JsonUtil.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UpdateOnboardingStatusRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
