/*
 * Maps Text to and from a JSON object whose three string keys all go through one shared String
 * adapter. fromJson fills whichever keys it finds and skips the others. toJson rejects null and
 * writes code, message and position in that order.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextJsonAdapter(moshi: Moshi) : JsonAdapter<Text>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "position")

  /**
   * Used for all three fields; the name code in the call only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): Text {
    var code: String? = null
    var message: String? = null
    var position: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> message = stringAdapter.fromJson(reader)
        2 -> position = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Closes the object even when no known key appeared, which for {} gives a Text with every
    // field null.
    reader.endObject()
    return Text(
        code = code,
        message = message,
        position = position
    )
  }

  override fun toJson(writer: JsonWriter, value_: Text?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("position")
    stringAdapter.toJson(writer, value_.position)
    writer.endObject()
  }

  /**
   * 26 is the exact length: 21 prefix characters, 4 for Text and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Text").append(')') }
}
