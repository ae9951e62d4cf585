/*
 * Converts ErrorDto.DetailDto to and from a JSON object of code, message, target and targetType.
 * fromJson walks the keys once and stores each value in a nullable local. It then builds the
 * DetailDto, throwing if code or message is missing, while target and targetType pass through as
 * null when absent or null. toJson writes all four names in a fixed order and refuses a null
 * DetailDto.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

public class ErrorDto_DetailDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ErrorDto.DetailDto>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("code", "message", "target", "targetType")

  /**
   * This adapter reads and writes both code and message. targetTypeAdapter is a separate String
   * adapter declared with a nullable type.
   */
  private val codeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  private val targetAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "target")

  private val targetTypeAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "targetType")

  public override fun fromJson(reader: JsonReader): ErrorDto.DetailDto {
    var code: String? = null
    var message: String? = null
    var target: List<String>? = null
    var targetType: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = codeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
        // A JSON null for message throws at once, naming message. A missing message is reported
        // only after endObject.
        1 -> message = codeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message", reader)
        2 -> target = targetAdapter.fromJson(reader)
        3 -> targetType = targetTypeAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorDto.DetailDto(
        code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
        message = message ?: throw JsonUtil.missingProperty("message", "message", reader),
        target = target,
        targetType = targetType
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ErrorDto.DetailDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.name("message")
    codeAdapter.toJson(writer, value_.message)
    writer.name("target")
    targetAdapter.toJson(writer, value_.target)
    writer.name("targetType")
    targetTypeAdapter.toJson(writer, value_.targetType)
    writer.endObject()
  }

  /**
   * Capacity 40 is the exact length: 21 characters of GeneratedJsonAdapter(, 18 of
   * ErrorDto.DetailDto and the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ErrorDto.DetailDto").append(')') }
}
