/*
 * Converts Override, a pair of optional lists of longs, to and from JSON. One list adapter serves
 * both keys because they have the same type. Either key may be missing or null, and the matching
 * field then stays null, so the constructor is always called directly.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration.Override
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class Configurations_EndpointConfigs_EndpointConfiguration_OverrideJsonAdapter(moshi: Moshi) : JsonAdapter<Override>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timeOutMillis", "backoffMillis")

  /**
   * Long::class.javaObjectType gives java.lang.Long, the boxed element type a List<Long> holds at
   * runtime.
   */
  private val longListAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "timeOutMillis")

  override fun toString(): String = buildString(83) {
      append("GeneratedJsonAdapter(").append("Configurations.EndpointConfigs.EndpointConfiguration.Override").append(')')
  }

  override fun fromJson(reader: JsonReader): Override {
    var timeOutMillis: List<Long>? = null
    var backoffMillis: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key keeps only its last value.
        0 -> timeOutMillis = longListAdapter.fromJson(reader)
        1 -> backoffMillis = longListAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Override(
      timeOutMillis = timeOutMillis,
      backoffMillis = backoffMillis
    )
  }

  override fun toJson(writer: JsonWriter, value_: Override?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Both names are written even when a list is null; when serializeNulls is off, the JsonWriter
    // drops a name whose value is null.
    writer.name("timeOutMillis")
    longListAdapter.toJson(writer, value_.timeOutMillis)
    writer.name("backoffMillis")
    longListAdapter.toJson(writer, value_.backoffMillis)
    writer.endObject()
  }
}
