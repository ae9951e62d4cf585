/*
 * Maps ResetPasswordFormDto.Label to and from a JSON object with the required string keys "code"
 * and "message", using one string adapter that Moshi resolves once at construction. fromJson
 * throws as soon as either key holds a JSON null, passes over unrecognised keys, and throws after
 * endObject if a key never appeared. toJson emits code and then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_LabelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.Label>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * The same instance handles both keys. "code" is only the label passed with the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Label {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A second "code" key overwrites the first, because each match reassigns the local.
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys such as {"extra":{"a":1}} are consumed along with their entire value and
          // leave no trace.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check runs after the loop, so {"code":"c"} is read fully and then throws missingProperty
    // for message.
    return ResetPasswordFormDto.Label(
      code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
      message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  /**
   * Passing null throws NullPointerException. The nullable parameter type comes from the
   * JsonAdapter signature.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Label?): Unit {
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

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Label").append(')') }
}
