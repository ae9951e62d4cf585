/*
 * Converts ValidationRule to and from JSON, reading value with Moshi's general Object adapter and
 * code and message with a String adapter. Keys are matched by index in a name table; unknown keys
 * are skipped and absent ones stay null.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ValidationRuleJsonAdapter(moshi: Moshi) : JsonAdapter<ValidationRule>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "code", "message")

  /**
   * Any value takes the JSON shape it holds: objects become maps, arrays become lists and numbers
   * become doubles, so 5 reads back as 5.0.
   */
  private val valueAdapter: JsonAdapter<Any?> = moshi.adapter<Any?>(Any::class.java, emptySet(),
      "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "code")

  override fun fromJson(reader: JsonReader): ValidationRule {
    var value: Any? = null
    var code: String? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value = valueAdapter.fromJson(reader)
        1 -> code = stringAdapter.fromJson(reader)
        2 -> message = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ValidationRule(
        value = value,
        code = code,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidationRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    // When writing, the runtime class of value picks the adapter, so a map stored here comes out
    // as a JSON object.
    valueAdapter.toJson(writer, value_.value)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ValidationRule").append(')') }
}
