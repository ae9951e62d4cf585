/*
 * Converts SaveOnboardingChoicesRequest to and from JSON with Moshi. It hands the list itself to a
 * List<String> adapter taken from the supplied Moshi instance. Reading fails if "uuids" is absent
 * or null, and unknown keys are skipped.
 */
package com.dortano.backend.useronboarding.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SaveOnboardingChoicesRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SaveOnboardingChoicesRequest>() {
  /**
   * Pre-encoded key table: selectName returns 0 for "uuids" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuids")

  private val uuidsAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "uuids")

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("SaveOnboardingChoicesRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): SaveOnboardingChoicesRequest {
    var uuids: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "uuids" appears twice, the later value overwrites the earlier one. An explicit null
        // throws at once instead of being stored.
        0 -> uuids = uuidsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("uuids", "uuids", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, so the whole object is consumed before it
    // can fail.
    return SaveOnboardingChoicesRequest(
        uuids = uuids ?: throw JsonUtil.missingProperty("uuids", "uuids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SaveOnboardingChoicesRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuids")
    uuidsAdapter.toJson(writer, value_.uuids)
    writer.endObject()
  }
}
