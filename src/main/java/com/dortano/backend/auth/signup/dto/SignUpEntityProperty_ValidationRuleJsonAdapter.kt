/*
 * Converts SignUpEntityProperty.ValidationRule to and from JSON. code and message are strings,
 * while value may hold any JSON type, so it goes through Moshi's adapter for Any, which builds
 * plain maps, lists, strings, numbers and booleans. Unknown keys are skipped and absent keys stay
 * null.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpEntityProperty_ValidationRuleJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpEntityProperty.ValidationRule>() {
  private val options: Options = Options.of("value", "code", "message")

  /**
   * Reading through the Any adapter turns every JSON number into a Double, so "value": 8 comes
   * back as 8.0, which does not equal the Int 8.
   */
  private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
      "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = "GeneratedJsonAdapter(" +
      "SignUpEntityProperty.ValidationRule" + ")"

  override fun fromJson(reader: JsonReader): SignUpEntityProperty.ValidationRule {
    var value: Any? = null
    var code: String? = null
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value = objectAdapter.fromJson(reader)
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
    return SignUpEntityProperty.ValidationRule(
        value = value,
        code = code,
        message = message
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignUpEntityProperty.ValidationRule?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    // Writing picks an adapter from the runtime type of value, so value must hold something the
    // Moshi instance can serialize.
    objectAdapter.toJson(writer, value_.value)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
