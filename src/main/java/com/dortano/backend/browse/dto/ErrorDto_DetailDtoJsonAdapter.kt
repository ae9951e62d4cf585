/*
 * Converts a single error detail object to ErrorDto.DetailDto and back. fromJson reads the four
 * keys in any order into locals and ignores unknown keys. It checks the two required ones, code
 * and message, only after the object closes. toJson writes all four keys back in table order,
 * reusing the same delegates so every value round-trips.
 */
package com.dortano.backend.browse.dto

import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ErrorDto_DetailDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorDto.DetailDto>() {
  /**
   * These indices must match the when branches 0 to 3 in fromJson; reordering one without the
   * other sends values into the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "code", "message", "target",
      "targetType"
  )

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "code")

  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(),
          "target"
      )

  /**
   * Requested for the same String type as stringAdapter, but targetType may be null, so no check
   * follows its reads.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "targetType")

  /**
   * A capacity of 40 is exactly 21 + 18 + 1 characters for the prefix, "ErrorDto.DetailDto" and
   * the closing parenthesis.
   */
  override fun toString(): String {
    return buildString(40) {
      append("GeneratedJsonAdapter(").append("ErrorDto.DetailDto").append(')')
    }
  }

  /**
   * For {"code": "X", "message": null} the message branch throws unexpectedNull straight away. For
   * {"code": "X"} the loop finishes and missingProperty is thrown for message. A later duplicate
   * key overwrites an earlier value.
   */
  override fun fromJson(reader: JsonReader): ErrorDto.DetailDto {
    var code: String? = null
    var message: String? = null
    var target: List<String>? = null
    var targetType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { code = stringAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code",
            reader) }
        1 -> { message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message",
            "message", reader) }
        2 -> { target = stringListAdapter.fromJson(reader) }
        3 -> { targetType = nullableStringAdapter.fromJson(reader) }
        -1 -> {
          // skipName is needed first because selectName returned -1 without consuming the name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ErrorDto.DetailDto(
        code = code ?: throw missingProperty("code", "code", reader),
        message = message ?: throw missingProperty("message", "message", reader),
        target = target,
        targetType = targetType
    )
  }

  /**
   * Rejects a null value instead of writing one; a nullSafe wrapper is needed for that.
   */
  override fun toJson(writer: JsonWriter, value: ErrorDto.DetailDto?) {
    if (value == null) {
      throw
      NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("target")
    stringListAdapter.toJson(writer, value.target)
    writer.name("targetType")
    nullableStringAdapter.toJson(writer, value.targetType)
    writer.endObject()
  }
}
