/*
 * Converts ResetPasswordErrorDto.Validation objects to and from JSON objects that hold two
 * required properties, "type" and "rules", using Moshi. When reading, fromJson matches each
 * property name against a fixed options table and passes the value to a String adapter or a
 * List-of-Rule adapter that it gets from the Moshi instance. It builds the object only after the
 * whole JSON object has been consumed. When writing, it always emits "type" first and then
 * "rules".
 */
package com.dortano.backend.auth.resetpassword.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResetPasswordErrorDto_ValidationJsonAdapter(moshi: Moshi) :
    JsonAdapter<ResetPasswordErrorDto.Validation>() {
  /**
   * The order of the names sets the indices that selectName returns, so "type" is 0 and "rules" is
   * 1 in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "rules")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val rulesAdapter: JsonAdapter<List<ResetPasswordErrorDto.Rule>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ResetPasswordErrorDto.Rule::class.java), emptySet(),
      "rules")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Validation {
    var type: String? = null
    var rules: List<ResetPasswordErrorDto.Rule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "type" throws right away instead of being stored; if "type" appears
        // twice, the later value wins.
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> rules = rulesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rules", "rules",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, even a nested object or array, so the loop resumes at the
          // next property name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A property that never appeared is still null here and raises a missing-property error, which
    // is separate from the explicit-null error above.
    return ResetPasswordErrorDto.Validation(
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
      rules = rules ?: throw JsonUtil.missingProperty("rules", "rules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.Validation?) {
    if (value == null) {
      // This adapter does not accept a null value; a caller that needs to write null must use the
      // nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("rules")
    rulesAdapter.toJson(writer, value.rules)
    writer.endObject()
  }

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Validation").append(')')
      }
}
