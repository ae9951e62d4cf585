/*
 * Streams BadgingDto.LiveBadgingDto to and from JSON, using a string adapter for "message" and a
 * boxed Int adapter for "value". Neither key is required, and unknown keys are skipped.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BadgingDto_LiveBadgingDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BadgingDto.LiveBadgingDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * The type is boxed Integer, so a JSON null maps to a null value instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "value")

  override fun fromJson(reader: JsonReader): BadgingDto.LiveBadgingDto {
    reader.beginObject()
    var message: String? = null
    var value: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> message = stringAdapter.fromJson(reader)
        // A repeated key keeps only its last value.
        1 -> value = nullableIntAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return BadgingDto.LiveBadgingDto(
      message = message,
      value = value
    )
  }

  /**
   * A null input throws. Both fields are written even when null, subject to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: BadgingDto.LiveBadgingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("value")
    nullableIntAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  /**
   * The capacity of 47 is 21 for the prefix, 25 for "BadgingDto.LiveBadgingDto" and 1 for ")".
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("BadgingDto.LiveBadgingDto").append(')')
  }
}
