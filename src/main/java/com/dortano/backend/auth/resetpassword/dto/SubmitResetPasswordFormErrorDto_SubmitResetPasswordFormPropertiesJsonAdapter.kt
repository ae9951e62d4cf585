/*
 * Converts SubmitResetPasswordFormProperties to and from JSON using four required keys: "type" and
 * "target" as strings, and "actiontitle" and "actionsubmit" as nested objects. The nested values
 * go through the adapters Moshi supplies for ActionTitle and ActionSubmit, which are fetched once
 * in the constructor. The JSON keys are lower case while the Kotlin properties are camel case, so
 * the names in options, in the error calls and in toJson have to change together.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class SubmitResetPasswordFormErrorDto_SubmitResetPasswordFormPropertiesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormProperties>() {
  /**
   * Branch numbers follow this list: 0 type, 1 target, 2 actiontitle and 3 actionsubmit.
   * Reordering it without also changing the when branches would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "target", "actiontitle",
      "actionsubmit")

  /**
   * A single string adapter is shared by both type and target.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val actionTitleAdapter: JsonAdapter<SubmitResetPasswordFormErrorDto.ActionTitle> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.ActionTitle::class.java, emptySet(),
      "actionTitle")

  private val actionSubmitAdapter: JsonAdapter<SubmitResetPasswordFormErrorDto.ActionSubmit> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.ActionSubmit::class.java, emptySet(),
      "actionSubmit")

  public override
      /**
       * Inside the loop, a JSON null throws for any key. After endObject, a key that was never
       * seen throws, and the error reports both its property name and its JSON name, for example
       * actionTitle and actiontitle.
       */
      fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormProperties {
    var type: String? = null
    var target: String? = null
    var actionTitle: SubmitResetPasswordFormErrorDto.ActionTitle? = null
    var actionSubmit: SubmitResetPasswordFormErrorDto.ActionSubmit? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        1 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target", "target",
            reader)
        // The whole nested object is consumed by the ActionTitle adapter before the loop moves on
        // to the next key.
        2 -> actionTitle = actionTitleAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("actionTitle", "actiontitle", reader)
        3 -> actionSubmit = actionSubmitAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("actionSubmit", "actionsubmit", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormProperties(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
        actionTitle = actionTitle ?: throw JsonUtil.missingProperty("actionTitle", "actiontitle", reader),
        actionSubmit = actionSubmit ?: throw JsonUtil.missingProperty("actionSubmit", "actionsubmit",
            reader)
        )
  }

  public override
      /**
       * Keys are written in the same lower-case spelling and order as options, so output from
       * toJson reads back through fromJson.
       */
      fun toJson(writer: JsonWriter,
      value_: SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormProperties?) {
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

  /**
   * The capacity of 87 is 21 for the prefix, 65 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(87) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormProperties").append(')')
      }
}
