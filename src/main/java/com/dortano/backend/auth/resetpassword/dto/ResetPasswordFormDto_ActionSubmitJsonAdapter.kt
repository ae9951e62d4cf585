/*
 * Reads and writes ResetPasswordFormDto.ActionSubmit as a JSON object with two required string
 * keys, "code" and "message". A single string adapter from Moshi handles both keys. fromJson fails
 * as soon as either key holds a JSON null, skips keys it does not recognise, and checks for absent
 * keys only after endObject. toJson always writes code and then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_ActionSubmitJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.ActionSubmit>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * "code" is only the name given when Moshi is asked for the adapter. The same instance also
   * reads and writes "message".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.ActionSubmit {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The branch comes from the position in options: 0 is "code", 1 is "message", and -1 is any
      // other key.
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its value must both be consumed so that the next hasNext lands on the
          // following key. For example, in {"code":"a","x":[1,2],"message":"b"} the key "x" and
          // its whole array are passed over.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The order of the named arguments decides which error appears: if both keys are missing, the
    // exception names code.
    return ResetPasswordFormDto.ActionSubmit(
      code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
      message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  /**
   * Output key order is fixed and does not depend on the order in which the keys were read.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.ActionSubmit?): Unit
      {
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

  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.ActionSubmit").append(')') }
}
