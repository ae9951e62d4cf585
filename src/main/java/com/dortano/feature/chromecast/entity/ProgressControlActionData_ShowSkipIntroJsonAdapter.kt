/*
 * Converts a JSON object with one required float, "time", to and from
 * ProgressControlActionData.ShowSkipIntro. fromJson skips unknown keys and fails through JsonUtil
 * when time is null or absent. toJson writes only time, so this adapter writes no marker telling
 * the sealed parent's subtypes apart.
 */
package com.dortano.feature.chromecast.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProgressControlActionData_ShowSkipIntroJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProgressControlActionData.ShowSkipIntro>() {
  private val options: JsonReader.Options = JsonReader.Options.of("time")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!,
      emptySet(), "time")

  override fun fromJson(reader: JsonReader): ProgressControlActionData.ShowSkipIntro {
    var time: Float? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated "time" key overwrites the earlier value. A null result throws
          // unexpectedNull at once, before the rest of the object is read.
          time = floatAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("time", "time", reader)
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
    return ProgressControlActionData.ShowSkipIntro(
          time = time ?: throw JsonUtil.missingProperty("time", "time", reader)
        ) as ProgressControlActionData.ShowSkipIntro
  }

  override fun toJson(writer: JsonWriter, value_: ProgressControlActionData.ShowSkipIntro?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("time")
    floatAdapter.toJson(writer, value_.time)
    writer.endObject()
  }

  /**
   * The capacity of 61 equals the output length: 21 characters for the prefix, 39 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ProgressControlActionData.ShowSkipIntro").append(')')
  }
}
