/*
 * Converts SubmitResetPasswordFormErrorDto.Field to and from a JSON object with the string keys
 * "name", "value" and "type". The JSON key "value" is stored in the property value_, and this
 * pairing is kept in both directions. fromJson requires all three keys to be non-null and ignores
 * unknown ones. toJson writes the keys in that same order.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_FieldJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Field>() {
  /**
   * Index 1 is "value", which fromJson stores in the local value_.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "value", "type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * 59 = 21 + 37 + 1, for the prefix, "SubmitResetPasswordFormErrorDto.Field" and ")".
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Field").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.Field {
    var name: String? = null
    var value_: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("name", "name", reader)
        // The JSON "value" lands in the local value_, which feeds the value_ constructor argument
        // below.
        1 -> value_ = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("value__", "value",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three properties must have been seen; for example, {"name":"n","type":"t"} throws for
    // the absent "value".
    return SubmitResetPasswordFormErrorDto.Field(
        name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
        value_ = value_ ?: throw JsonUtil.missingProperty("value__", "value", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader)
    )
  }

  /**
   * Here value_ names the whole Field being written, while value_.value_ below is its "value"
   * string.
   */
  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Field?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value_)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
