/*
 * Maps a Help object to and from JSON with two required string keys, code and message, sharing one
 * String adapter. fromJson reads keys in any order, skips unknown ones and keeps the last value of
 * a repeated key. toJson writes code, then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_HelpJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.Help>() {
  /**
   * Branch 0 is code and branch 1 is message because selectName returns the key's index in this
   * list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Help {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // An explicit null has already failed inside the loop via unexpectedNull; a key that never
    // appeared fails below via missingProperty.
    reader.endObject()
    return ResetPasswordErrorDto.Help(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.Help?) {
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

  /**
   * The label names only the target type and carries no field data; the number passed to
   * buildString only presizes the builder.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Help").append(')') }
}
