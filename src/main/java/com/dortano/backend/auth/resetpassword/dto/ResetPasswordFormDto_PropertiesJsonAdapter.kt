/*
 * Reads and writes ResetPasswordFormDto.Properties as a JSON object with four required keys.
 * "type" and "target" are plain strings that share one adapter. "actiontitle" and "actionsubmit"
 * hold nested objects, which are handed to the adapters Moshi resolves for
 * ResetPasswordFormDto.ActionTitle and ResetPasswordFormDto.ActionSubmit. The JSON keys are
 * lower-case, while the Kotlin properties are actionTitle and actionSubmit, so the error helpers
 * receive both spellings. fromJson walks the keys once and checks completeness after endObject.
 * toJson writes the four keys in a fixed order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_PropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto.Properties>() {
  /**
   * The positions here decide the branches: type is 0, target is 1, actiontitle is 2, actionsubmit
   * is 3, and anything else is -1. Matching is exact, so "actionTitle" in camel case is treated as
   * unknown and skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "target", "actiontitle",
      "actionsubmit")

  /**
   * One string adapter handles both "type" and "target".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val actionTitleAdapter: JsonAdapter<ResetPasswordFormDto.ActionTitle> =
      moshi.adapter(ResetPasswordFormDto.ActionTitle::class.java, emptySet(), "actionTitle")

  private val actionSubmitAdapter: JsonAdapter<ResetPasswordFormDto.ActionSubmit> =
      moshi.adapter(ResetPasswordFormDto.ActionSubmit::class.java, emptySet(), "actionSubmit")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Properties {
    var type: String? = null
    var target: String? = null
    var actionTitle: ResetPasswordFormDto.ActionTitle? = null
    var actionSubmit: ResetPasswordFormDto.ActionSubmit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target", "target",
            reader)
        // The nested object is parsed completely by the delegated adapter before the loop
        // continues. That adapter's own missing or null errors propagate out of this call.
        2 -> actionTitle = actionTitleAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actionTitle",
            "actiontitle", reader)
        3 -> actionSubmit = actionSubmitAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actionSubmit",
            "actionsubmit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are skipped together with any nested content they hold.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The named arguments are evaluated in the order written, so when several keys are missing,
    // the first absent one in the order type, target, actionTitle, actionSubmit is reported. For
    // example, {"target":"u"} throws for type.
    return ResetPasswordFormDto.Properties(
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
      target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
      actionTitle = actionTitle ?: throw JsonUtil.missingProperty("actionTitle", "actiontitle", reader),
      actionSubmit = actionSubmit ?: throw JsonUtil.missingProperty("actionSubmit", "actionsubmit",
          reader)
    )
  }

  /**
   * A null Properties throws before anything is written, so the writer is left untouched.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Properties?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    // The lower-case key names are written here, matching what fromJson expects, so the output can
    // be read back by this adapter.
    writer.name("actiontitle")
    actionTitleAdapter.toJson(writer, value_.actionTitle)
    writer.name("actionsubmit")
    actionSubmitAdapter.toJson(writer, value_.actionSubmit)
    writer.endObject()
  }

  /**
   * The 53 is only a capacity hint. The result is
   * "GeneratedJsonAdapter(ResetPasswordFormDto.Properties)".
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Properties").append(')') }
}
