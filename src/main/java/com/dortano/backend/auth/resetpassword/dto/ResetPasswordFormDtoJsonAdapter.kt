/*
 * Converts a ResetPasswordFormDto to and from a JSON object with two required keys, "class" and
 * "actions", and hands each value to a list adapter that Moshi supplies at construction. fromJson
 * makes one pass over the object's keys, stores each recognised value in a local, skips every
 * other key, and checks that both keys were present only after the closing brace. toJson writes
 * the same two keys in a fixed order. The JSON key "class" fills the Kotlin property
 * resetFormClass, which is why the error helpers receive both names.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResetPasswordFormDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResetPasswordFormDto>() {
  /**
   * selectName returns a key's position in this list: "class" gives 0, "actions" gives 1, and any
   * other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("class", "actions")

  private val resetFormClassAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "resetFormClass")

  private val actionsAdapter: JsonAdapter<List<ResetPasswordFormDto.ResetFormAction>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ResetPasswordFormDto.ResetFormAction::class.java), emptySet(), "actions")

  public override fun fromJson(reader: JsonReader): ResetPasswordFormDto {
    var resetFormClass: List<String>? = null
    var actions: List<ResetPasswordFormDto.ResetFormAction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null under "class" fails at once instead of leaving the local unset. If a key
        // repeats, the later value overwrites the earlier one.
        0 -> resetFormClass = resetFormClassAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("resetFormClass", "class", reader)
        1 -> actions = actionsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actions",
            "actions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are caught only here, after the whole object has been read. For example,
    // {"actions":[]} is read to the end and then throws missingProperty for
    // resetFormClass/"class".
    return ResetPasswordFormDto(
      resetFormClass = resetFormClass ?: throw JsonUtil.missingProperty("resetFormClass", "class",
          reader),
      actions = actions ?: throw JsonUtil.missingProperty("actions", "actions", reader)
    )
  }

  /**
   * A null value is refused outright. Callers who need to write nulls must wrap this adapter with
   * nullSafe, as the message says.
   */
  public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("class")
    resetFormClassAdapter.toJson(writer, value_.resetFormClass)
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.endObject()
  }

  /**
   * The 42 is only the builder's starting capacity. The result is
   * "GeneratedJsonAdapter(ResetPasswordFormDto)".
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ResetPasswordFormDto").append(')') }
}
