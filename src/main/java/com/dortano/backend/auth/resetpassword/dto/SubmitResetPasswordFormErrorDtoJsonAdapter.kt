/*
 * Converts SubmitResetPasswordFormErrorDto to and from a JSON object with the keys "class",
 * "actions" and "properties". Each value is handed to an adapter that the Moshi instance supplies
 * at construction, so this class handles only the outer object. fromJson fills three nullable
 * locals in whatever order the keys arrive and builds the DTO only when all three have been seen.
 * toJson writes the same keys in a fixed order.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto>() {
  /**
   * The index order here must match the when branches in fromJson: "class" is 0, "actions" is 1
   * and "properties" is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("class", "actions", "properties")

  /**
   * Serves the JSON key "class", whose value is stored in the resetFormClass property.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "resetFormClass")

  private val actionListAdapter: JsonAdapter<List<SubmitResetPasswordFormErrorDto.Action>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubmitResetPasswordFormErrorDto.Action::class.java), emptySet(), "actions")

  private val propertiesAdapter:
      JsonAdapter<SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties> =
      moshi.adapter(SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties::class.java,
      emptySet(), "properties")

  /**
   * The capacity of 53 is the exact label length: 21 characters for "GeneratedJsonAdapter(", 31
   * for the type name and 1 for ")".
   */
  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto {
    var resetFormClass: List<String>? = null
    var actions: List<SubmitResetPasswordFormErrorDto.Action>? = null
    var properties: SubmitResetPasswordFormErrorDto.SubmitResetPasswordFormErrorProperties? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws instead of being stored. A repeated key simply overwrites the
        // earlier value.
        0 -> resetFormClass = stringListAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("resetFormClass", "class", reader)
        1 -> actions = actionListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("actions",
            "actions", reader)
        2 -> properties = propertiesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("properties",
            "properties", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object is closed before the checks below, so a missing key is reported only after the
    // whole object has been consumed.
    reader.endObject()
    return SubmitResetPasswordFormErrorDto(
        resetFormClass = resetFormClass ?: throw JsonUtil.missingProperty("resetFormClass", "class", reader),
        actions = actions ?: throw JsonUtil.missingProperty("actions", "actions", reader),
        properties = properties ?: throw JsonUtil.missingProperty("properties", "properties", reader)
    )
  }

  /**
   * The output always carries all three keys, whatever order they were read in.
   */
  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("class")
    stringListAdapter.toJson(writer, value_.resetFormClass)
    writer.name("actions")
    actionListAdapter.toJson(writer, value_.actions)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }
}
