/*
 * Converts SubmitResetPasswordFormErrorDto.Action to and from a JSON object with four string keys
 * ("name", "href", "method" and "type") plus a "fields" list. fromJson accepts the keys in any
 * order and skips unknown ones. It requires all five keys to be present and non-null before it
 * builds the Action. toJson emits the keys in the declared order, and each element of "fields"
 * goes through the Field adapter that Moshi supplies.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_ActionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Action>() {
  /**
   * Positions 0 to 4 are the selectName results matched in fromJson, so reordering this list means
   * reordering the when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "href", "method", "type",
      "fields")

  /**
   * One String adapter serves all four string keys. The "name" argument is only the label passed
   * to Moshi and does not tie the adapter to that key.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val fieldListAdapter: JsonAdapter<List<SubmitResetPasswordFormErrorDto.Field>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubmitResetPasswordFormErrorDto.Field::class.java), emptySet(), "fields")

  /**
   * 60 = 21 characters of prefix + 38 for "SubmitResetPasswordFormErrorDto.Action" + 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Action").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.Action {
    var name: String? = null
    var href: String? = null
    var method: String? = null
    var type: String? = null
    var fields: List<SubmitResetPasswordFormErrorDto.Field>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"name":null} fails here with an unexpected-null error, while an absent
        // "name" fails later in the missing-property check.
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
        1 -> href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href", "href", reader)
        2 -> method = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("method", "method",
            reader)
        3 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        4 -> fields = fieldListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("fields", "fields",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in parameter order, so an object that lacks both "href" and "fields" reports
    // only "href".
    return SubmitResetPasswordFormErrorDto.Action(
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
        method = method ?: throw JsonUtil.missingProperty("method", "method", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        fields = fields ?: throw JsonUtil.missingProperty("fields", "fields", reader)
    )
  }

  /**
   * Writing a null Action directly throws. Callers that may pass null need the nullSafe() wrapper
   * named in the message.
   */
  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Action?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("method")
    stringAdapter.toJson(writer, value_.method)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("fields")
    fieldListAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }
}
