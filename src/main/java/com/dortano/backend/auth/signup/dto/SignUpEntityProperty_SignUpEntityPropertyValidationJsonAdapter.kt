/*
 * Converts SignUpEntityProperty.SignUpEntityPropertyValidation to and from a JSON object holding a
 * type string and a rules array. The rules array is handed to a list adapter that parses each
 * element with whatever adapter Moshi resolves for ValidationRule. Unknown keys are skipped and
 * absent ones leave their field null.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SignUpEntityProperty_SignUpEntityPropertyValidationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpEntityProperty.SignUpEntityPropertyValidation>() {
  private val options: Options = Options.of("type", "rules")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Built from the parameterized List<ValidationRule> type so Moshi can choose an element adapter;
   * a JSON null for rules yields a null list, not an empty one, and null elements are allowed by
   * the declared type.
   */
  private val rulesAdapter: JsonAdapter<List<SignUpEntityProperty.ValidationRule?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SignUpEntityProperty.ValidationRule::class.java), emptySet(), "rules")

  override fun toString(): String = "GeneratedJsonAdapter(" +
      "SignUpEntityProperty.SignUpEntityPropertyValidation" + ")"

  override
      fun fromJson(reader: JsonReader): SignUpEntityProperty.SignUpEntityPropertyValidation {
    var type: String? = null
    var rules: List<SignUpEntityProperty.ValidationRule?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> rules = rulesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignUpEntityProperty.SignUpEntityPropertyValidation(
        type = type,
        rules = rules
    )
  }

  /**
   * type is always written before rules, whatever order they were read in, and a null rules list
   * goes through the list adapter rather than being rejected here.
   */
  override fun toJson(writer: JsonWriter, value_: SignUpEntityProperty.SignUpEntityPropertyValidation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("rules")
    rulesAdapter.toJson(writer, value_.rules)
    writer.endObject()
  }
}
