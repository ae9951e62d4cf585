/*
 * Maps ErrorDto to and from JSON, where the JSON key detail feeds the Kotlin property details. One
 * String adapter serves both code and message, and a list adapter handles the DetailDto elements.
 * code and message must be present and non-null, while detail may be absent or null and then stays
 * null.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

public class ErrorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "detail")

  /**
   * This adapter is shared by code and message, even though the request names only code.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  private val detailsAdapter: JsonAdapter<List<ErrorDto.DetailDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ErrorDto.DetailDto::class.java),
      emptySet(), "details")

  public override fun fromJson(reader: JsonReader): ErrorDto {
    var code: String? = null
    var message: String? = null
    var details: List<ErrorDto.DetailDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message", reader)
        // There is no null check here. A JSON null and an absent detail key both leave details
        // null, which ErrorDto accepts.
        2 -> details = detailsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorDto(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader),
        details = details
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    // The list is written under the JSON name detail, not details, which matches what fromJson
    // reads, so a round trip keeps the list.
    writer.name("detail")
    detailsAdapter.toJson(writer, value_.details)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ErrorDto").append(')') }
}
