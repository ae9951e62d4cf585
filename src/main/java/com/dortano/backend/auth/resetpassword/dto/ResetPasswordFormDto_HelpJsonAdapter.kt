/*
 * Reads and writes ResetPasswordFormDto.Help as a JSON object with two required string keys,
 * "code" and "message". Both keys go through a single string adapter from Moshi. While walking the
 * object, fromJson keeps the last value seen for each key, skips keys it does not know, and only
 * after endObject checks that both keys were present. toJson writes the pair in a fixed order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_HelpJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.Help>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * Both keys share this adapter. The "code" argument only names the request to Moshi.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Help {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Returns 0 or 1 for the two known keys, matching the order in options.
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and then its value are discarded, so the reader stays positioned at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both keys are absent, code is checked first, so the error names code.
    return ResetPasswordFormDto.Help(
      code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
      message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  /**
   * A null Help is refused. The message directs callers to nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Help?): Unit {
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

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Help").append(')') }
}
