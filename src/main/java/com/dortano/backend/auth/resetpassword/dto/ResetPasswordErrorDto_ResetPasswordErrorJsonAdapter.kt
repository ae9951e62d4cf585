/*
 * Reads and writes the outer error object, which has a single required key, errors, whose contents
 * are handed entirely to the Errors adapter from the same Moshi instance. Any other top-level keys
 * are skipped on reading, and writing emits only errors.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_ResetPasswordErrorJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.ResetPasswordError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  private val errorsAdapter: JsonAdapter<ResetPasswordErrorDto.Errors> =
      moshi.adapter<ResetPasswordErrorDto.Errors>(ResetPasswordErrorDto.Errors::class.java,
      emptySet(), "errors")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.ResetPasswordError {
    var errors: ResetPasswordErrorDto.Errors? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for errors throws at once; a later errors key would replace an earlier one.
        0 -> errors = errorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("errors",
            "errors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResetPasswordErrorDto.ResetPasswordError(
        errors = errors ?: throw JsonUtil.missingProperty("errors", "errors", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.ResetPasswordError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    // The nested output comes entirely from errorsAdapter.
    errorsAdapter.toJson(writer, value_.errors)
    writer.endObject()
  }

  override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.ResetPasswordError").append(')')
      }
}
