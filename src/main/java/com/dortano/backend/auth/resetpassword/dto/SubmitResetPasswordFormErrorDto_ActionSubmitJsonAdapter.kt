/*
 * Converts SubmitResetPasswordFormErrorDto.ActionSubmit to and from a JSON object with two
 * required string keys, "code" and "message". fromJson reads them in any order, ignores other
 * keys, and throws if either one is null or absent. toJson always writes "code" first, then
 * "message".
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_ActionSubmitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.ActionSubmit>() {
  /**
   * Index 0 is "code" and index 1 is "message", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * The capacity of 66 is 21 + 44 + 1: the lengths of the prefix, the type name and ")".
   */
  public override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.ActionSubmit").append(
          ')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.ActionSubmit {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Together, these two calls drop the unknown key and its whole value, including any
          // nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"code":"x"} the loop ends with message still null, so this throws a missing-property
    // error for "message".
    return SubmitResetPasswordFormErrorDto.ActionSubmit(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: SubmitResetPasswordFormErrorDto.ActionSubmit?) {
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
