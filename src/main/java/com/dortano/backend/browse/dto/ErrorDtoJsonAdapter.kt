/*
 * Converts error JSON objects to ErrorDto and back. fromJson gathers the three known keys into
 * locals, skips unknown keys and builds the DTO once the object has closed. toJson writes the same
 * three keys back, so "detail" maps to and from the details property in both directions.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ErrorDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorDto>() {
  /**
   * Positions 0, 1 and 2 are the branch numbers of the when block in fromJson, so the order here
   * must match it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "detail")

  /**
   * Shared by code and message; the non-null rule comes from the ?: throw checks in fromJson, not
   * from this delegate.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  private val detailListAdapter: JsonAdapter<List<ErrorDto.DetailDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, ErrorDto.DetailDto::class.java),
          emptySet(),
          "details"
      )

  /**
   * A capacity of 30 is the exact result length: 21 + 8 + 1 characters.
   */
  override fun toString(): String {
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("ErrorDto").append(')')
    }
  }

  /**
   * A code or message sent as JSON null fails immediately. One that is absent fails after the
   * object closes, and code is checked before message. Details may be absent or null.
   */
  override fun fromJson(reader: JsonReader): ErrorDto {
    var code: String? = null
    var message: String? = null
    var details: List<ErrorDto.DetailDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code",
            reader) }
        1 -> { message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message",
            "message", reader) }
        2 -> { details = detailListAdapter.fromJson(reader) }
        -1 -> {
          // selectName left the unknown name unread, so it is skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorDto(
        code = code ?: throw missingProperty("code", "code", reader),
        message = message ?: throw missingProperty("message", "message", reader),
        details = details
    )
  }

  /**
   * A null value is refused; wrap the adapter with nullSafe to write one.
   */
  override fun toJson(writer: JsonWriter, value: ErrorDto?) {
    if (value == null) {
      throw
      NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("detail")
    detailListAdapter.toJson(writer, value.details)
    writer.endObject()
  }
}
