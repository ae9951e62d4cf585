/*
 * Reads and writes a Validation object, made of a string "type" plus a "rules" list whose elements
 * go through the adapter Moshi supplies for Rule. Both keys are required and must not be null.
 * Unknown keys are skipped.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_ValidationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Validation>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "rules")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The parameterized type List<Rule> lets Moshi build a list adapter, so "rules": [{...}, {...}]
   * reads into two Rule values.
   */
  private val rulesAdapter: JsonAdapter<List<SubmitResetPasswordFormErrorDto.Rule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubmitResetPasswordFormErrorDto.Rule::class.java), emptySet(), "rules")

  /**
   * {"type": "x"} with no rules fails after endObject. {"rules": null} fails immediately inside
   * the loop. "rules": [] gives an empty list.
   */
  public override fun fromJson(reader: JsonReader):
      SubmitResetPasswordFormErrorDto.Validation {
    var type: String? = null
    var rules: List<SubmitResetPasswordFormErrorDto.Rule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> rules = rulesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rules", "rules",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue passes over an entire nested object or array, not just a single token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitResetPasswordFormErrorDto.Validation(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        rules = rules ?: throw JsonUtil.missingProperty("rules", "rules", reader)
        )
  }

  public override fun toJson(writer: JsonWriter,
      value_: SubmitResetPasswordFormErrorDto.Validation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("rules")
    // The list adapter writes a JSON array and hands each element to the Rule adapter.
    rulesAdapter.toJson(writer, value_.rules)
    writer.endObject()
  }

  /**
   * The capacity of 64 is 21 for the prefix, 42 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Validation")
      .append(')') }
}
