/*
 * Converts SubmitResetPasswordFormErrorDto.ActionTitle to and from a JSON object holding the
 * strings "code" and "message", both required. Reading and writing follow the same steps as the
 * ActionSubmit adapter and differ only in the DTO type built.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_ActionTitleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.ActionTitle>() {
  /**
   * selectName returns 0 for "code", 1 for "message" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * 65 characters: 21 for the prefix, 43 for "SubmitResetPasswordFormErrorDto.ActionTitle" and 1
   * for ")".
   */
  public override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.ActionTitle").append(
          ')')
  }

  public override fun
      fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.ActionTitle {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Duplicate "code" keys are accepted, and the last one read wins.
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The loop runs until hasNext is false, so the reader is at the object's end when it is closed
    // here.
    reader.endObject()
    return SubmitResetPasswordFormErrorDto.ActionTitle(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  /**
   * The output always has both keys in this order, regardless of the order they were read in.
   */
  public override
      fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.ActionTitle?) {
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
