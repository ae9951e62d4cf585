/*
 * Maps ResetPasswordFormDto.ActionTitle to and from a JSON object holding two non-null strings,
 * "code" and "message", using one string adapter obtained from Moshi. fromJson collects the values
 * in locals while it walks the keys, ignores unknown keys, and builds the object after endObject.
 * A missing key or a JSON null for either key throws. toJson emits code and then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_ActionTitleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.ActionTitle>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  /**
   * One adapter serves both string keys. The "code" argument only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.ActionTitle {
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws unexpectedNull immediately. A later duplicate "code" replaces an
        // earlier one.
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
            reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
            "message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value, including any nested object or array, are
          // consumed so the loop stays aligned on key boundaries.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is detected only once the object is fully consumed. For example, {"message":"m"}
    // reads to the end and then throws missingProperty for code.
    return ResetPasswordFormDto.ActionTitle(
      code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
      message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
    )
  }

  /**
   * A null value throws at once. Wrapping the adapter with nullSafe is the route for writing
   * nulls.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.ActionTitle?): Unit {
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

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.ActionTitle").append(')') }
}
