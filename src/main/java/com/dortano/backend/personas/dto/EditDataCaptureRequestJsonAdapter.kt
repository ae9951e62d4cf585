/*
 * Converts EditDataCaptureRequest to and from a JSON object with Moshi, using one nullable string
 * adapter for birthyear, gender and zipcode. fromJson reads the matching names into locals and
 * skips any others; toJson writes all three names in a fixed order.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EditDataCaptureRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<EditDataCaptureRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("birthyear", "gender", "zipcode")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "birthyear")

  @Suppress("UnsafeCast")
  override fun fromJson(reader: JsonReader): EditDataCaptureRequest {
    // No field is required: a key that is absent or JSON null leaves its value null, and a
    // repeated key keeps the last value read.
    var birthyear: String? = null
    var gender: String? = null
    var zipcode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> birthyear = stringAdapter.fromJson(reader)
        1 -> gender = stringAdapter.fromJson(reader)
        2 -> zipcode = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EditDataCaptureRequest(
        birthyear = birthyear,
        gender = gender,
        zipcode = zipcode
    )
  }

  @Suppress("UnsafeCast")
  override fun toJson(writer: JsonWriter, value_: EditDataCaptureRequest?) {
    // Only a null request is rejected; null fields inside a non-null request are handed to the
    // nullable string adapter.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("birthyear")
    stringAdapter.toJson(writer, value_.birthyear)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("zipcode")
    stringAdapter.toJson(writer, value_.zipcode)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("EditDataCaptureRequest").append(')')
  }
}
