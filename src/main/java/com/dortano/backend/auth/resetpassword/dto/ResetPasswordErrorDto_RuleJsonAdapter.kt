/*
 * Converts a Rule to and from JSON: code and message are required strings, while value is untyped
 * and optional, read and written through Moshi's adapter for Any. fromJson accepts keys in any
 * order and skips unknown ones. toJson writes value, code and message in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_RuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.Rule>() {
  /**
   * Branch numbers follow this list: value is 0, code is 1 and message is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "code", "message")

  /**
   * Typed as Any, so the value key may hold a string, number, boolean, object or array; the
   * resulting Kotlin type depends on the adapter Moshi resolves for Any.
   */
  private val valueAdapter: JsonAdapter<Any> = moshi.adapter<Any>(Any::class.java, emptySet(),
      "value")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Rule {
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No null check: an explicit null and an absent value key both give value = null, e.g.
        // {"code":"c","message":"m"} builds Rule(null, "c", "m").
        0 -> value = valueAdapter.fromJson(reader)
        1 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        2 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetPasswordErrorDto.Rule(
        value = value,
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.Rule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    valueAdapter.toJson(writer, value_.value)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Rule").append(')') }
}
