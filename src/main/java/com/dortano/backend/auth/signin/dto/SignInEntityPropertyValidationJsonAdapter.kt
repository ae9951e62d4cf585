/*
 * Reads and writes SignInEntityPropertyValidation as a two-member JSON object through Moshi.
 * fromJson matches keys by their position in options, skips unknown ones, and builds the object
 * after endObject; toJson writes type and then rules.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SignInEntityPropertyValidationJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignInEntityPropertyValidation>() {
  /**
   * Indexes 0 and 1 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "rules")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Delegates each element to whatever adapter the Moshi instance supplies for ValidationRule.
   */
  private val rulesAdapter: JsonAdapter<List<ValidationRule>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ValidationRule::class.java),
      emptySet(), "rules")

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("SignInEntityPropertyValidation").append(')') }

  public override fun fromJson(reader: JsonReader): SignInEntityPropertyValidation {
    var result0: String? = null
    var result1: List<ValidationRule>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> result0 = this.stringAdapter.fromJson(reader)
        // A repeated key overwrites the earlier value, and an absent key leaves null.
        1 -> result1 = this.rulesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignInEntityPropertyValidation(type = result0, rules = result1)
  }

  public override fun toJson(writer: JsonWriter, value_: SignInEntityPropertyValidation?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written; null members are kept or dropped according to the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("type")
    this.stringAdapter.toJson(writer, value_.type)
    writer.name("rules")
    this.rulesAdapter.toJson(writer, value_.rules)
    writer.endObject()
  }
}
