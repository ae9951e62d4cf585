/*
 * Converts Placeholders to and from a JSON object containing one string, confirmationMessage.
 * fromJson scans every name in the object, keeps the value of the only recognised one, and builds
 * the record after endObject. toJson rejects a null record and writes the single field.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlaceholdersJsonAdapter(moshi: Moshi) : JsonAdapter<Placeholders>() {
  private val options: JsonReader.Options = JsonReader.Options.of("confirmationMessage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "confirmationMessage")

  override fun fromJson(reader: JsonReader): Placeholders {
    reader.beginObject()
    var confirmationMessage: String? = null
    while (reader.hasNext()) {
      // Index 0 is the only match; every other name is skipped together with its value. A null
      // value throws unexpectedNull immediately. For example,
      // {"confirmationMessage":"ok","extra":true} yields Placeholders("ok").
      when (reader.selectName(options)) {
        // Unknown name: skip it together with its value.
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> confirmationMessage = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("confirmationMessage", "confirmationMessage", reader)
      }
    }
    reader.endObject()
    // An object that lacks the name, such as {}, throws missingProperty here.
    return Placeholders(
        confirmationMessage = confirmationMessage ?: throw JsonUtil.missingProperty("confirmationMessage",
            "confirmationMessage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Placeholders?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confirmationMessage")
    stringAdapter.toJson(writer, value_.confirmationMessage)
    writer.endObject()
  }

  /**
   * The capacity of 34 is 21 for the prefix, 12 for "Placeholders" and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Placeholders").append(')') }
}
