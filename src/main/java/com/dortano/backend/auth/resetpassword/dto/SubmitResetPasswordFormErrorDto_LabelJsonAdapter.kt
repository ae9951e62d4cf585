/*
 * Reads and writes the Label part of SubmitResetPasswordFormErrorDto as a JSON object with two
 * string keys, "code" and "message". Both are required on input and are written out in the order
 * they are listed in options.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_LabelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Label>() {
  /**
   * selectName gives 0 for "code" and 1 for "message". Reordering this list without also changing
   * the when branches would swap the two fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * One adapter is reused for both string fields. The "code" argument is only the field name that
   * Moshi passes along with the request.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  /**
   * A value of {"code": null} throws at once inside the loop. A value of {"message": "m"} with no
   * code gets through the loop and fails after endObject instead.
   */
  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.Label {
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
          // skipValue consumes a whole nested object or array, so the unknown key and everything
          // under it are passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitResetPasswordFormErrorDto.Label(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Label?) {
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
   * The capacity of 59 matches the length exactly: 21 for the prefix, 37 for the type name and 1
   * for the parenthesis.
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Label")
      .append(')') }
}
