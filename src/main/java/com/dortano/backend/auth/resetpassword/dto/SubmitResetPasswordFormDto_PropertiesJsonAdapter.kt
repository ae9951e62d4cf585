/*
 * Converts a SubmitResetPasswordFormDto.Properties to and from a JSON object with the keys type
 * and text. Both keys are required and must not be null, and unknown keys are skipped. Parsing
 * finishes reading the object before checking for missing keys, and writing always emits type
 * before text.
 */
package com.dortano.backend.auth.resetpassword.dto

import moshiutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SubmitResetPasswordFormDto_PropertiesJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubmitResetPasswordFormDto.Properties>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * The element adapter is obtained from the Moshi instance passed in, so each object inside the
   * text array is handled by whatever adapter that instance returns for
   * SubmitResetPasswordFormDto.Text.
   */
  private val listOfTextAdapter: JsonAdapter<List<SubmitResetPasswordFormDto.Text>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubmitResetPasswordFormDto.Text::class.java),
      emptySet(), "text")

  /**
   * The capacity of 59 is the exact length: 21 for the prefix, 37 for the type name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormDto.Properties").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormDto.Properties {
    var type: String? = null
    var text: List<SubmitResetPasswordFormDto.Text>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
            "type", reader)
        // A JSON null for the whole array is rejected here, while an empty array passes and yields
        // an empty list.
        1 -> text = listOfTextAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("text",
            "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key never appeared, as in {"type":"x"}, the check for text throws here after the object
    // has been fully consumed.
    return SubmitResetPasswordFormDto.Properties(
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        text = text ?: throw JsonUtil.missingProperty("text", "text", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormDto.Properties?) {
    // Only non-null values can be written, because this adapter does not emit JSON null itself.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("text")
    listOfTextAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
