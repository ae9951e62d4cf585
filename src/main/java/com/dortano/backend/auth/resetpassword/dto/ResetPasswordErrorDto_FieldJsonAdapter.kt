/*
 * Turns a Field into a JSON object and back, with one String adapter shared by all three keys.
 * fromJson collects values in locals while walking the object once and builds the Field only after
 * endObject, so absent required keys are caught at the end. toJson always writes name, value and
 * type in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes a Field object whose keys name and type are required, non-null strings; value
 * may be null or absent.
 */
class ResetPasswordErrorDto_FieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.Field>() {
  /**
   * selectName returns a key's index in this list, so the when branches 0, 1 and 2 rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "type")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Field {
    var name: String? = null
    var value_: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name",
            reader)
        // Takes no null check, unlike branches 0 and 2, so a JSON null is stored as it is.
        1 -> value_ = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example {"name":"a"} fails here on type with missingProperty, while
    // {"name":"a","type":null} has already failed in the loop with unexpectedNull.
    return ResetPasswordErrorDto.Field(
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        value_ = value_,
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.Field?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value_)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Field").append(')') }
}
