/*
 * Converts ResetPasswordFormDto.Field to and from a JSON object with keys "name", "value" and
 * "type". name and type are required non-null strings that share one adapter. value is optional:
 * it has its own nullable adapter and no presence check. fromJson reads the keys in any order and
 * skips unknown ones. toJson always writes all three keys in the order name, value, type.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_FieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.Field>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "type")

  /**
   * This adapter is used for both "name" and "type", because both are required strings.
   */
  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Declared as String? so that a JSON null under "value" is accepted rather than rejected.
   */
  private val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Field {
    var name: String? = null
    var value_: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = nameAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
        // No null check here: {"value":null} and a missing "value" both leave value_ null.
        1 -> value_ = valueAdapter.fromJson(reader)
        // "type" reuses nameAdapter. Like name, it rejects a JSON null.
        2 -> type = nameAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only name and type can throw missingProperty. For example, {"name":"n","type":"t"} yields a
    // Field whose value is null.
    return ResetPasswordFormDto.Field(
      name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
      value = value_,
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Field?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("value")
    // A null value still goes through valueAdapter, so nulls are passed on rather than refused as
    // the other keys would be.
    valueAdapter.toJson(writer, value_.value)
    writer.name("type")
    nameAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Field").append(')') }
}
