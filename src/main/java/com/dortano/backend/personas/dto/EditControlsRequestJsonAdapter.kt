/*
 * Converts EditControlsRequest to and from a JSON object with Moshi. Every field is nullable, so
 * fromJson has no required-key checks: a missing key and an explicit JSON null both leave the
 * field null, and unknown keys are skipped. toJson always writes all three names in a fixed order.
 */
package com.dortano.backend.personas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class EditControlsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<EditControlsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("talviTia", "pin",
      "protectCreatePersona")

  /**
   * Shared by talviTia and pin; declared nullable so that a JSON null is accepted for either.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "talviTia")

  /**
   * The boxed Boolean type is requested rather than the primitive, so the adapter can produce null
   * for protectCreatePersona.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "protectCreatePersona")

  @Suppress("UnsafeCast")
  override fun fromJson(reader: JsonReader): EditControlsRequest {
    var talviTia: String? = null
    var pin: String? = null
    var protectCreatePersona: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> talviTia = stringAdapter.fromJson(reader)
        1 -> pin = stringAdapter.fromJson(reader)
        2 -> protectCreatePersona = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {} or {"pin":null} gives a request whose three fields are all null.
    return EditControlsRequest(
        talviTia = talviTia,
        pin = pin,
        protectCreatePersona = protectCreatePersona
    )
  }

  @Suppress("UnsafeCast")
  override fun toJson(writer: JsonWriter, value_: EditControlsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("talviTia")
    stringAdapter.toJson(writer, value_.talviTia)
    writer.name("pin")
    stringAdapter.toJson(writer, value_.pin)
    writer.name("protectCreatePersona")
    booleanAdapter.toJson(writer, value_.protectCreatePersona)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("EditControlsRequest").append(')')
  }
}
