/*
 * Maps SignUpEntityProperty.Text to and from a JSON object with code, message and position keys,
 * all handled by a single nullable String adapter. Parsing accepts keys in any order, skips names
 * outside those three along with their values, and leaves absent fields null.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpEntityProperty_TextJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpEntityProperty.Text>() {
  /**
   * Index order here matches fromJson's when branches: 0 is code, 1 is message, 2 is position.
   */
  private val options: Options = Options.of("code", "message", "position")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = "GeneratedJsonAdapter(" + "SignUpEntityProperty.Text" + ")"

  override fun fromJson(reader: JsonReader): SignUpEntityProperty.Text {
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
    reader.endObject()
    return SignUpEntityProperty.Text(
        code = code,
        message = message,
        position = position
    )
  }

  /**
   * All three keys are written in fixed order; null field values are passed to the String adapter
   * rather than rejected, and only a null Text itself throws.
   */
  override fun toJson(writer: JsonWriter, value_: SignUpEntityProperty.Text?) {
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
}
