/*
 * Reads and writes Rule JSON objects, which hold an untyped "value" next to the required "code"
 * and "message" strings. "value" is the only optional field. Any JSON type is accepted for it
 * through the Any adapter, and a value that is absent or null becomes null.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_RuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Rule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "code", "message")

  /**
   * Asking Moshi for an Any adapter yields its general mapping for untyped JSON. In standard
   * Moshi, numbers become Double, objects become Map and arrays become List, so "value": 8 reads
   * back as 8.0.
   */
  private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.Rule {
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, unlike the code and message branches, so {"value": null}
        // and an omitted value produce the same Rule.
        0 -> value = anyAdapter.fromJson(reader)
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
    // value is passed through as it was read, possibly null. code and message must both have been
    // seen with non-null values, or missingProperty throws.
    return SubmitResetPasswordFormErrorDto.Rule(
        value = value,
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Rule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    // value is handed to the Any adapter exactly as stored, including when it is null.
    anyAdapter.toJson(writer, value_.value)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  /**
   * The capacity of 58 is 21 for the prefix, 36 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Rule").append(')')
      }
}
