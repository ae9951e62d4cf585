/*
 * Converts RecommendedTokenReacquire to and from a JSON object holding a Duration under
 * reacquireDuration and an Instant under reacquireTime. Both keys are required and must not be
 * null. The value formats come from the Duration and Instant adapters that the Moshi instance
 * provides.
 */
package com.dortano.feature.ovp.datasource.file

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Duration
import java.time.Instant

public class RecommendedTokenReacquireJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RecommendedTokenReacquire>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reacquireDuration",
      "reacquireTime")

  /**
   * Resolved once at construction, so a Moshi without a Duration adapter fails here rather than on
   * the first parse.
   */
  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "reacquireDuration")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "reacquireTime")

  public override fun fromJson(reader: JsonReader): RecommendedTokenReacquire {
    var reacquireDuration: Duration? = null
    var reacquireTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Null values throw immediately, while absent keys are caught after the loop.
        0 -> reacquireDuration = durationAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("reacquireDuration", "reacquireDuration", reader)
        1 -> reacquireTime = instantAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("reacquireTime", "reacquireTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Properties are checked in declaration order, so with both keys absent the error names
    // reacquireDuration.
    return RecommendedTokenReacquire(
        reacquireDuration = reacquireDuration ?:
            throw JsonUtil.missingProperty("reacquireDuration", "reacquireDuration", reader),
        reacquireTime = reacquireTime ?:
            throw JsonUtil.missingProperty("reacquireTime", "reacquireTime", reader)
    )
  }

  /**
   * Writes reacquireDuration before reacquireTime, the same order as the options list.
   */
  public override fun toJson(writer: JsonWriter, value_: RecommendedTokenReacquire?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reacquireDuration")
    durationAdapter.toJson(writer, value_.reacquireDuration)
    writer.name("reacquireTime")
    instantAdapter.toJson(writer, value_.reacquireTime)
    writer.endObject()
  }

  /**
   * Capacity 47 is 21 for the prefix plus 25 for the type name plus one for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RecommendedTokenReacquire").append(')')
    }
}
