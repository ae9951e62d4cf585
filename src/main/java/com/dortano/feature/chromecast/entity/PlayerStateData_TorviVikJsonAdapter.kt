/*
 * Converts a TorviVik JSON object to and from PlayerStateData.TorviVik, which holds a required
 * startTimeMs and an optional durationMs. fromJson collects both keys in any order and skips any
 * others. It fails through JsonUtil if startTimeMs is null or absent. toJson writes both keys
 * back.
 */
package com.dortano.feature.chromecast.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlayerStateData_TorviVikJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlayerStateData.TorviVik>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startTimeMs", "durationMs")

  /**
   * Two long adapters are kept because the fields differ in nullability. This one feeds the
   * required startTimeMs, and nullableLongAdapter feeds the optional durationMs.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "startTimeMs")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "durationMs")

  override fun fromJson(reader: JsonReader): PlayerStateData.TorviVik {
    var startTimeMs: Long? = null
    var durationMs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          startTimeMs = longAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("startTimeMs",
              "startTimeMs", reader)
        }
        1 -> {
          // There is no null check here, so an explicit JSON null and a missing key both leave
          // durationMs null.
          durationMs = nullableLongAdapter.fromJson(reader)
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
    return PlayerStateData.TorviVik(
          startTimeMs = startTimeMs ?: throw JsonUtil.missingProperty("startTimeMs", "startTimeMs",
              reader),
          durationMs = durationMs
        ) as PlayerStateData.TorviVik
  }

  override fun toJson(writer: JsonWriter, value_: PlayerStateData.TorviVik?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTimeMs")
    longAdapter.toJson(writer, value_.startTimeMs)
    writer.name("durationMs")
    nullableLongAdapter.toJson(writer, value_.durationMs)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("PlayerStateData.TorviVik").append(')')
  }
}
