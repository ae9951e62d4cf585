/*
 * Converts SubmitResetPasswordFormErrorDto.Errors to and from a JSON object with two lists:
 * "fieldErrors", which holds typed FieldError objects, and "categoryErrors", which is untyped.
 * fromJson requires both keys with non-null values and ignores any others. It builds Errors only
 * after the object is closed. toJson writes both keys in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonutil.JsonUtil

public class SubmitResetPasswordFormErrorDto_ErrorsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubmitResetPasswordFormErrorDto.Errors>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fieldErrors", "categoryErrors")

  /**
   * Each list element is read by the FieldError adapter that Moshi resolves, so one bad element
   * fails the whole Errors read.
   */
  private val fieldErrorListAdapter: JsonAdapter<List<SubmitResetPasswordFormErrorDto.FieldError>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SubmitResetPasswordFormErrorDto.FieldError::class.java), emptySet(), "fieldErrors")

  /**
   * The elements are typed as Any, so Moshi's default object handling applies: JSON objects become
   * maps, arrays become lists and numbers become Double, with no shape checked.
   */
  private val categoryErrorsAdapter: JsonAdapter<List<Any>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
      "categoryErrors")

  /**
   * 60 = 21 + 38 + 1, for the prefix, "SubmitResetPasswordFormErrorDto.Errors" and ")".
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormErrorDto.Errors").append(')')
  }

  public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormErrorDto.Errors {
    var fieldErrors: List<SubmitResetPasswordFormErrorDto.FieldError>? = null
    var categoryErrors: List<Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // {"fieldErrors":null} throws here, but {"fieldErrors":[]} yields an empty list and
        // passes; only null and absence are rejected.
        0 -> fieldErrors = fieldErrorListAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("fieldErrors", "fieldErrors", reader)
        1 -> categoryErrors = categoryErrorsAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("categoryErrors", "categoryErrors", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If both lists are absent, only "fieldErrors" is reported, because it is checked first.
    return SubmitResetPasswordFormErrorDto.Errors(
        fieldErrors = fieldErrors ?: throw JsonUtil.missingProperty("fieldErrors", "fieldErrors", reader),
        categoryErrors = categoryErrors ?: throw JsonUtil.missingProperty("categoryErrors",
            "categoryErrors", reader)
    )
  }

  /**
   * A null Errors is refused here rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormErrorDto.Errors?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fieldErrors")
    fieldErrorListAdapter.toJson(writer, value_.fieldErrors)
    writer.name("categoryErrors")
    categoryErrorsAdapter.toJson(writer, value_.categoryErrors)
    writer.endObject()
  }
}
