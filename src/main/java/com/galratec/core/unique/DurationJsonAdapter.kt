/*
 * Converts Duration to and from JSON objects with Moshi, sending all three fields through a single
 * nullable Long adapter that is created once per instance. fromJson accepts the keys in any order
 * and skips unknown ones. Any missing or null field stays null, so an empty object {} gives
 * Duration(null, null, null). toJson writes the three names in the order milliseconds, minutes,
 * seconds.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DurationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Duration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("durationMilliseconds",
      "durationMinutes", "durationSeconds")

  /**
   * One adapter is enough because all three fields share the type Long?.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "durationMilliseconds")

  override fun fromJson(reader: JsonReader): Duration {
    var durationMilliseconds: Long? = null
    var durationMinutes: Long? = null
    var durationSeconds: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"durationSeconds": 90, "x": 1} gives index 2 for the first name and -1 for
      // x, which yields Duration(null, null, 90).
      when (reader.selectName(options)) {
        0 -> durationMilliseconds = longAdapter.fromJson(reader)
        1 -> durationMinutes = longAdapter.fromJson(reader)
        2 -> durationSeconds = longAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Duration(
        durationMilliseconds = durationMilliseconds,
        durationMinutes = durationMinutes,
        durationSeconds = durationSeconds
    )
  }

  override fun toJson(writer: JsonWriter, value_: Duration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("durationMilliseconds")
    longAdapter.toJson(writer, value_.durationMilliseconds)
    writer.name("durationMinutes")
    longAdapter.toJson(writer, value_.durationMinutes)
    writer.name("durationSeconds")
    longAdapter.toJson(writer, value_.durationSeconds)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Duration").append(')') }
}
