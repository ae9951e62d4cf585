/*
 * Converts SubmitResetPasswordFormErrorDto.FieldError to and from a JSON object with three
 * required string keys: "target", "message" and "code". fromJson takes the keys in any order,
 * skips unknown ones and throws on a null or absent value. toJson writes all three keys in the
 * same order as the options list.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_FieldErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.FieldError>() {
  /**
   * Indexes 0, 1 and 2 map to "target", "message" and "code" in the when branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target", "message", "code")

  /**
   * This single String adapter reads and writes all three keys, despite the "target" label.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "target")

  /**
   * 64 = 21 for the prefix + 42 for "SubmitResetPasswordFormErrorDto.FieldError" + 1 for ")".
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.FieldError").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.FieldError {
    var target: String? = null
    var message: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Only a string passes; a JSON null throws at once instead of leaving target unset.
        0 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target", "target",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message",
            reader)
        2 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"target":"email","message":"m"}, target and message pass and the missing "code" throws
    // here.
    return SubmitResetPasswordFormErrorDto.FieldError(
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader),
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader)
    )
  }

  /**
   * Writing a null FieldError throws, so nullable values need nullSafe().
   */
  public override fun toJson(writer: JsonWriter,
      value_: SubmitResetPasswordFormErrorDto.FieldError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
