/*
 * Reads and writes a Discovery object as a JSON object whose single key "name" holds a required
 * string. Reading walks the object key by key, keeps only "name", skips every other key, and
 * builds the object once the closing brace is consumed; writing always emits exactly that one key.
 */
package com.dortano.backend.ovp.auth.users

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto-generated JSON adapter for [UserDetailsDto.Segmentation.Discovery].
 *
 * This adapter serializes and deserializes the [Discovery] object
 * to and from JSON.
 */
public class UserDetailsDto_Segmentation_DiscoveryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserDetailsDto.Segmentation.Discovery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): UserDetailsDto.Segmentation.Discovery {
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "name" and -1 for any other key; a repeated "name" overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check runs only after endObject, so an object without "name", such as {}, fails here
    // with the missing-property error.
    return UserDetailsDto.Segmentation.Discovery(
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserDetailsDto.Segmentation.Discovery?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("UserDetailsDto.Segmentation.Discovery").append(')')
    }
}
