/*
 * Maps the Properties object of SubmitResetPasswordFormErrorDto to and from JSON, using six
 * required keys: two strings, a nested Label, a nested Help, a list of Validation entries and a
 * list of strings. Nested values go through adapters that are requested from the Moshi instance
 * once, in the constructor, so reading and writing recurse into whatever adapters Moshi supplies
 * for those types. The JSON key "businessrules" is all lower case while the Kotlin property is
 * businessRules. For that reason options, the error calls and toJson must all keep the lower-case
 * spelling.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_PropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Properties>() {
  /**
   * The index in this list is the branch number in fromJson: 0 target, 1 type, 2 label, 3 help, 4
   * validation and 5 businessrules. selectName matches names exactly, so a key written
   * "businessRules" would land in the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target", "type", "label", "help",
      "validation", "businessrules")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "target")

  private val labelAdapter: JsonAdapter<SubmitResetPasswordFormErrorDto.Label> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.Label::class.java, emptySet(), "label")

  private val helpAdapter: JsonAdapter<SubmitResetPasswordFormErrorDto.Help> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.Help::class.java, emptySet(), "help")

  /**
   * Types.newParameterizedType builds the type List<Validation>. This lets Moshi return a list
   * adapter whose elements each pass through the Validation adapter.
   */
  private val validationListAdapter: JsonAdapter<List<SubmitResetPasswordFormErrorDto.Validation>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      SubmitResetPasswordFormErrorDto.Validation::class.java), emptySet(), "validation")

  private val businessRulesAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "businessRules")

  /**
   * Every field is required. A JSON null for any key throws inside the loop, and a key that is
   * absent throws after endObject. An empty list such as "validation": [] or "businessrules": []
   * is accepted as a value.
   */
  public override fun fromJson(reader: JsonReader):
      SubmitResetPasswordFormErrorDto.Properties {
    var target: String? = null
    var type: String? = null
    var label: SubmitResetPasswordFormErrorDto.Label? = null
    var help: SubmitResetPasswordFormErrorDto.Help? = null
    var validation: List<SubmitResetPasswordFormErrorDto.Validation>? = null
    var businessRules: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target",
            "target", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        2 -> label = labelAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("label", "label",
            reader)
        3 -> help = helpAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("help", "help", reader)
        4 -> validation = validationListAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("validation", "validation", reader)
        5 -> businessRules = businessRulesAdapter.fromJson(reader) ?: throw
            // The error names both the property businessRules and the JSON key businessrules, so
            // the message shows both spellings.
            JsonUtil.unexpectedNull("businessRules", "businessrules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Construction happens only after endObject, once all six values have been checked as
    // non-null, so a partly filled Properties is never returned.
    return SubmitResetPasswordFormErrorDto.Properties(
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        label = label ?: throw JsonUtil.missingProperty("label", "label", reader),
        help = help ?: throw JsonUtil.missingProperty("help", "help", reader),
        validation = validation ?: throw JsonUtil.missingProperty("validation", "validation", reader),
        businessRules = businessRules ?: throw JsonUtil.missingProperty("businessRules", "businessrules",
            reader)
        )
  }

  public override
      fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Properties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("label")
    labelAdapter.toJson(writer, value_.label)
    writer.name("help")
    helpAdapter.toJson(writer, value_.help)
    writer.name("validation")
    validationListAdapter.toJson(writer, value_.validation)
    // The key is written in lower case to match options, so output from toJson can be read back by
    // fromJson.
    writer.name("businessrules")
    businessRulesAdapter.toJson(writer, value_.businessRules)
    writer.endObject()
  }

  /**
   * The capacity of 64 is 21 for the prefix, 42 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Properties")
      .append(')') }
}
