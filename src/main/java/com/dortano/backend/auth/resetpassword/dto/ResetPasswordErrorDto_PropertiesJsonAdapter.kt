/*
 * Converts Properties to and from a JSON object with four required keys: two strings and two
 * nested objects, which are handled by the ActionTitle and ActionSubmit adapters taken from the
 * same Moshi instance. The JSON keys actiontitle and actionsubmit are lower case while the Kotlin
 * properties use camel case, so the error helpers receive both spellings. fromJson gathers values
 * in locals and builds the result only after endObject. toJson writes type, target, actiontitle
 * and actionsubmit in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_PropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordErrorDto.Properties>() {
  /**
   * Indexes 0 to 3 in this list are the when branches below; keys are matched exactly, so
   * actionTitle in camel case would count as unknown and be skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "target", "actiontitle",
      "actionsubmit")

  @Suppress("UNCHECKED_CAST")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  /**
   * Looked up once at construction and reused, so parsing each nested action needs no further
   * adapter lookup.
   */
  private val actionTitleAdapter: JsonAdapter<ResetPasswordErrorDto.ActionTitle> =
      moshi.adapter<ResetPasswordErrorDto.ActionTitle>(ResetPasswordErrorDto.ActionTitle::class.java,
      emptySet(), "actionTitle")

  private val actionSubmitAdapter: JsonAdapter<ResetPasswordErrorDto.ActionSubmit> =
      moshi.adapter<ResetPasswordErrorDto.ActionSubmit>(ResetPasswordErrorDto.ActionSubmit::class.java,
      emptySet(), "actionSubmit")

  override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Properties {
    var type: String? = null
    var target: String? = null
    var actionTitle: ResetPasswordErrorDto.ActionTitle? = null
    var actionSubmit: ResetPasswordErrorDto.ActionSubmit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target",
            "target", reader)
        // The nested adapter consumes the whole actiontitle value; a JSON null there is rejected
        // rather than stored.
        2 -> actionTitle = actionTitleAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actionTitle",
            "actiontitle", reader)
        3 -> actionSubmit = actionSubmitAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actionSubmit",
            "actionsubmit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If several of the four keys never appeared, the first missing one in this argument order is
    // the one reported.
    return ResetPasswordErrorDto.Properties(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
        actionTitle = actionTitle ?: throw JsonUtil.missingProperty("actionTitle", "actiontitle",
            reader),
        actionSubmit = actionSubmit ?: throw JsonUtil.missingProperty("actionSubmit", "actionsubmit",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ResetPasswordErrorDto.Properties?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("actiontitle")
    actionTitleAdapter.toJson(writer, value_.actionTitle)
    writer.name("actionsubmit")
    actionSubmitAdapter.toJson(writer, value_.actionSubmit)
    writer.endObject()
  }

  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("ResetPasswordErrorDto.Properties").append(')') }
}
