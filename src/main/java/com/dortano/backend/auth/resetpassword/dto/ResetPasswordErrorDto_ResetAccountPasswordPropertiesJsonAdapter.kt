/*
 * Maps ResetAccountPasswordProperties to and from JSON: two strings, a nested Label and Help, a
 * list of Validation objects and a list of strings, all six required and non-null. Each nested
 * type goes through its own adapter obtained from the same Moshi instance, so Label and Help are
 * read by whatever adapters Moshi resolves for them. fromJson stores each value in a local while
 * walking the object and builds the result after endObject. toJson writes target, type, label,
 * help, validation and businessrules in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResetPasswordErrorDto_ResetAccountPasswordPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.ResetAccountPasswordProperties>() {
  /**
   * The when branches 0 to 5 follow this order; the JSON key is businessrules in lower case, while
   * the Kotlin property is businessRules.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("target", "type", "label", "help",
      "validation", "businessrules")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "target")

  private val labelAdapter: JsonAdapter<ResetPasswordErrorDto.Label> =
      moshi.adapter<ResetPasswordErrorDto.Label>(ResetPasswordErrorDto.Label::class.java, emptySet(),
      "label")

  private val helpAdapter: JsonAdapter<ResetPasswordErrorDto.Help> =
      moshi.adapter<ResetPasswordErrorDto.Help>(ResetPasswordErrorDto.Help::class.java, emptySet(),
      "help")

  /**
   * Types.newParameterizedType builds the List<Validation> type, so Moshi returns a list adapter
   * that reads a JSON array element by element.
   */
  private val validationListAdapter: JsonAdapter<List<ResetPasswordErrorDto.Validation>> =
      moshi.adapter<List<ResetPasswordErrorDto.Validation>>(Types.newParameterizedType(List::class.java,
      ResetPasswordErrorDto.Validation::class.java), emptySet(), "validation")

  private val businessRulesListAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "businessRules")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.ResetAccountPasswordProperties {
    var target: String? = null
    var type: String? = null
    var label: ResetPasswordErrorDto.Label? = null
    var help: ResetPasswordErrorDto.Help? = null
    var validation: List<ResetPasswordErrorDto.Validation>? = null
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
        3 -> help = helpAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("help", "help",
            reader)
        // Only the list itself is checked for null here; an empty array gives an empty list and
        // passes, and element handling is left to the list adapter.
        4 -> validation = validationListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("validation",
            "validation", reader)
        5 -> businessRules = businessRulesListAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("businessRules", "businessrules", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated top to bottom, so when several keys are absent the error names the
    // first one in this list; for example, a body with only target and type reports label.
    return ResetPasswordErrorDto.ResetAccountPasswordProperties(
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        label = label ?: throw JsonUtil.missingProperty("label", "label", reader),
        help = help ?: throw JsonUtil.missingProperty("help", "help", reader),
        validation = validation ?: throw JsonUtil.missingProperty("validation", "validation", reader),
        businessRules = businessRules ?: throw JsonUtil.missingProperty("businessRules",
            "businessrules", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.ResetAccountPasswordProperties?) {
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
    // Written as businessrules to match the key fromJson looks for; the camel-case name would be
    // skipped as unknown on reading.
    writer.name("businessrules")
    businessRulesListAdapter.toJson(writer, value_.businessRules)
    writer.endObject()
  }

  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.ResetAccountPasswordProperties")
      .append(')') }
}
