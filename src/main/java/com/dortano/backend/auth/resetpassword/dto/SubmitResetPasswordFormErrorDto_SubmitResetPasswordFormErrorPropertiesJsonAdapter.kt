/*
 * Reads and writes the single-key wrapper around Errors: the JSON object {"errors": {...}} maps to
 * SubmitResetPasswordFormErrorProperties. The inner object is handed to whatever adapter Moshi
 * supplies for Errors. "errors" is required and must not be null. Any other key next to it is
 * skipped.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_SubmitResetPasswordFormErrorPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties>() {
  /**
   * The only option is index 0, so selectName returns either 0 for "errors" or -1 for anything
   * else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val errorsAdapter: JsonAdapter<SubmitResetPasswordFormErrorDto.Errors> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.Errors::class.java, emptySet(), "errors")

  public override
      fun fromJson(reader: JsonReader):
      SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties {
    var errors: SubmitResetPasswordFormErrorDto.Errors? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errors = errorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("errors",
            "errors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // By this point, extra keys have already been skipped, so {"errors": {...}, "x": 1} still
    // reads successfully.
    reader.endObject()
    // An empty object {} passes the loop with errors still null, and then fails here through
    // missingProperty.
    return SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties(
        errors = errors ?: throw JsonUtil.missingProperty("errors", "errors", reader)
        )
  }

  public override fun toJson(writer: JsonWriter,
      value_: SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  /**
   * The capacity of 92 is 21 for the prefix, 70 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(92) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties").append(')')
      }
}
