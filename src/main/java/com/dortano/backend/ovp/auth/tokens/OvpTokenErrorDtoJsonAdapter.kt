/*
 * Moshi adapter for OvpTokenErrorDto that reads errorCode and description through one shared
 * String adapter. A key that is present must hold a non-null string, or parsing throws at that
 * value. A key that never appears throws only after the whole object is read. Unknown keys are
 * skipped. Writing emits both names in a fixed order after rejecting a null top-level value.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OvpTokenErrorDto>() {
  /**
   * The positions give the selectName results 0 and 1 that fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "description")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "errorCode")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OvpTokenErrorDto").append(')')
    }

  override fun fromJson(reader: JsonReader): OvpTokenErrorDto {
    var errorCode: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> errorCode = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("errorCode",
            "errorCode", reader)

        1 -> description = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("description",
            "description", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object holding only errorCode is read to its end, then fails here because
    // description is missing.
    return OvpTokenErrorDto(
        errorCode = errorCode ?: throw JsonUtil.missingProperty("errorCode", "errorCode", reader),
        description = description ?: throw JsonUtil.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OvpTokenErrorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    stringAdapter.toJson(writer, value_.errorCode)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
