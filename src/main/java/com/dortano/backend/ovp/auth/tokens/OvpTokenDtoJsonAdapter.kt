/*
 * Moshi adapter that reads and writes OvpTokenDto. fromJson walks the object's keys, matches them
 * by index against the options list and skips any key it does not know. userToken is required: a
 * JSON null for it fails at once, and an absent key fails once the object is closed. The two
 * timestamps share one nullable Instant adapter from the Moshi instance, so a null or missing
 * timestamp stays null.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Instant

internal class OvpTokenDtoJsonAdapter(moshi: Moshi) : JsonAdapter<OvpTokenDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("userToken",
      "tokenExpiryTime", "recommendedTokenReacquireTime")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "userToken")

  /**
   * Serves both timestamp fields; how an Instant is read or written depends on what this Moshi
   * instance supplies.
   */
  private val instantAdapter: JsonAdapter<Instant?> =
      moshi.adapter(Instant::class.java, emptySet(), "tokenExpiryTime")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("OvpTokenDto").append(')')
    }

  override fun fromJson(reader: JsonReader): OvpTokenDto {
    var userToken: String? = null
    var tokenExpiryTime: Instant? = null
    var recommendedTokenReacquireTime: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present but holds null throws here, separately from the missing-key error
        // raised after the loop.
        0 -> userToken = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userToken",
            "userToken", reader)

        1 -> tokenExpiryTime = instantAdapter.fromJson(reader)
        2 -> recommendedTokenReacquireTime = instantAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This check runs only after endObject, so the whole object is consumed before a missing
    // userToken is reported.
    return OvpTokenDto(
        userToken = userToken ?: throw JsonUtil.missingProperty("userToken", "userToken", reader),
        tokenExpiryTime = tokenExpiryTime,
        recommendedTokenReacquireTime = recommendedTokenReacquireTime
    )
  }

  override fun toJson(writer: JsonWriter, value_: OvpTokenDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userToken")
    stringAdapter.toJson(writer, value_.userToken)
    writer.name("tokenExpiryTime")
    instantAdapter.toJson(writer, value_.tokenExpiryTime)
    writer.name("recommendedTokenReacquireTime")
    instantAdapter.toJson(writer, value_.recommendedTokenReacquireTime)
    writer.endObject()
  }
}
