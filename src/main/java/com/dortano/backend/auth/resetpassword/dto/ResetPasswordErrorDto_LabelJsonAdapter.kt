/*
 * Reads and writes a Label as a JSON object whose code and message are both required non-null
 * strings, using one shared String adapter. Parsing accepts keys in any order and drops unknown
 * keys together with any nested value. Writing emits code before message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_LabelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.Label>() {
  /**
   * Order matters: selectName maps code to 0 and message to 1, matching the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Label {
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
          // Skipping the value as well as the name keeps the reader at the next key, even when the
          // value is an object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"code":"x"} reaches this point with message still null and throws
    // missingProperty for message.
    return ResetPasswordErrorDto.Label(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.Label?) {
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

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Label").append(')') }
}
