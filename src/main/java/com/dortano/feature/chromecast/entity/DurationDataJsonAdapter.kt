/*
 * Converts a DurationData to and from a JSON object with one required numeric "duration" field.
 * fromJson matches names through options and hands the value to floatAdapter, and toJson writes
 * the same single field back.
 */
package com.dortano.feature.chromecast.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class DurationDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DurationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("duration")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java,
      emptySet(), "duration")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DurationData").append(')') }

  public override fun fromJson(reader: JsonReader): DurationData {
    var duration_: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here at once, so duration_ can only stay null if the key
          // never appeared.
          duration_ = floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "duration", "duration", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reaching this point with duration_ still null means the object had no "duration" key, which
    // is reported as a missing property.
    return DurationData(
        duration = duration_ ?: throw JsonUtil.missingProperty("duration", "duration",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DurationData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    floatAdapter.toJson(writer, value_.duration)
    writer.endObject()
  }
}
