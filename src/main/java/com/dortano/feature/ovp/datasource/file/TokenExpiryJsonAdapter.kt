/*
 * Converts TokenExpiry to and from a JSON object with a required Duration under expiryDuration and
 * a required Instant under expiryTime, using Duration and Instant adapters taken from Moshi.
 * Unknown keys are skipped, and null or absent values raise errors naming the field.
 */
package com.dortano.feature.ovp.datasource.file

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Duration
import java.time.Instant

public class TokenExpiryJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TokenExpiry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("expiryDuration", "expiryTime")

  private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(Duration::class.java,
      emptySet(), "expiryDuration")

  /**
   * Looked up when the adapter is built; the same Instant adapter handles both reading and
   * writing.
   */
  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(),
      "expiryTime")

  public override fun fromJson(reader: JsonReader): TokenExpiry {
    var expiryDuration: Duration? = null
    var expiryTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> expiryDuration = durationAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("expiryDuration", "expiryDuration", reader)
        // If expiryTime appears twice, the later value replaces the earlier one.
        1 -> expiryTime = instantAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("expiryTime", "expiryTime", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null here means its key never appeared, which is reported through
    // missingProperty.
    return TokenExpiry(
        expiryDuration = expiryDuration ?:
            throw JsonUtil.missingProperty("expiryDuration", "expiryDuration", reader),
        expiryTime = expiryTime ?: throw JsonUtil.missingProperty("expiryTime", "expiryTime", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TokenExpiry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("expiryDuration")
    durationAdapter.toJson(writer, value_.expiryDuration)
    writer.name("expiryTime")
    instantAdapter.toJson(writer, value_.expiryTime)
    writer.endObject()
  }

  /**
   * Capacity 33 matches GeneratedJsonAdapter(TokenExpiry): 21 prefix characters, 11 name
   * characters and the closing parenthesis.
   */
  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TokenExpiry").append(')')
    }
}
