/*
 * Reads and writes SignUpEntityProperty.MessageInfo as a JSON object with code and message keys,
 * both through one shared nullable String adapter. Keys may arrive in any order, unknown ones are
 * skipped with their values, and a repeated key keeps its last value.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpEntityProperty_MessageInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpEntityProperty.MessageInfo>() {
  private val options: Options = Options.of("code", "message")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = "GeneratedJsonAdapter(" + "SignUpEntityProperty.MessageInfo" +
      ")"

  override fun fromJson(reader: JsonReader): SignUpEntityProperty.MessageInfo {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader)
        1 -> message = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key simply leaves its field null; unlike the SignUpEntityProperty adapter there is
    // no presence mask or defaults path.
    return SignUpEntityProperty.MessageInfo(
        code = code,
        message = message
    )
  }

  /**
   * Both keys are written in fixed order even when their values are null.
   */
  override fun toJson(writer: JsonWriter, value_: SignUpEntityProperty.MessageInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
