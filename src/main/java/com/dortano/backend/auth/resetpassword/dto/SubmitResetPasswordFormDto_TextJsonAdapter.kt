/*
 * Converts a SubmitResetPasswordFormDto.Text to and from a JSON object whose keys code, message
 * and position all hold strings, so a single String adapter serves every field. Parsing accepts
 * the keys in any order and checks for missing ones only after endObject. Writing always emits
 * code, message and position, in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import moshiutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SubmitResetPasswordFormDto_TextJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitResetPasswordFormDto.Text>() {
  /**
   * Index 0 is code, 1 is message and 2 is position, which matches the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "position")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * The capacity of 53 is the exact length: 21 for the prefix, 31 for the type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormDto.Text").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormDto.Text {
    var code: String? = null
    var message: String? = null
    var position: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code",
            "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        // All three fields share the same adapter, and a null value for any of them throws with
        // that key's name.
        2 -> position = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("position",
            "position", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value keeps the reader on the next key, so
          // {"extra":{"a":1},"code":"c"} still reaches code.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key left null at this point, for example a missing position, throws before a Text is
    // built.
    return SubmitResetPasswordFormDto.Text(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader),
        position = position ?: throw JsonUtil.missingProperty("position", "position", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormDto.Text?) {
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
