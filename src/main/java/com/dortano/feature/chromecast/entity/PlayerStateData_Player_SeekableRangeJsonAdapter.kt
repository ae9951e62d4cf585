/*
 * Converts a seekableRange JSON object to and from PlayerStateData.Player.SeekableRange, whose two
 * fields, start and end, are both required floats. fromJson reads the keys in any order and skips
 * unknown ones. It throws through JsonUtil if either value comes back null or never appears.
 * toJson writes both keys.
 */
package com.dortano.feature.chromecast.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlayerStateData_Player_SeekableRangeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayerStateData.Player.SeekableRange>() {
  private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

  /**
   * One primitive-float adapter serves both start and end; the "start" argument only labels this
   * lookup.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "start")

  override fun fromJson(reader: JsonReader): PlayerStateData.Player.SeekableRange {
    var start: Float? = null
    var end: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null result is reported as unexpectedNull right away. That is distinct from the
          // missingProperty error raised below when the key never appears at all.
          start = floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("start", "start",
              reader)
        }
        1 -> {
          end = floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("end", "end", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST", "USELESS_CAST", "RedundantNullableReturnType")
    return PlayerStateData.Player.SeekableRange(
          start = start ?: throw JsonUtil.missingProperty("start", "start", reader),
          end = end ?: throw JsonUtil.missingProperty("end", "end", reader)
        ) as PlayerStateData.Player.SeekableRange
  }

  override fun toJson(writer: JsonWriter, value_: PlayerStateData.Player.SeekableRange?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("start")
    floatAdapter.toJson(writer, value_.start)
    writer.name("end")
    floatAdapter.toJson(writer, value_.end)
    writer.endObject()
  }

  /**
   * The capacity of 58 is exactly the length of the result: 21 characters for the prefix, 36 for
   * the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("PlayerStateData.Player.SeekableRange").append(')')
  }
}
