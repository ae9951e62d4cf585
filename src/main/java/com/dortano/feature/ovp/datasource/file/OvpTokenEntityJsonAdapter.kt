/*
 * Reads and writes OvpTokenEntity as a JSON object with three required keys: a string token plus
 * expiry and reacquire values, which are handled by adapters obtained from Moshi. Parsing accepts
 * the keys in any order, skips unknown keys and fails on null or missing values. Writing always
 * emits all three keys in a fixed order.
 */
package com.dortano.feature.ovp.datasource.file

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class OvpTokenEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OvpTokenEntity>() {
  /**
   * Order matters: selectName returns 0, 1 or 2 by position in this list, matching the when
   * branches below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("userToken", "tokenExpiry", "recommendedTokenReacquire")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userToken")

  private val tokenExpiryAdapter: JsonAdapter<TokenExpiry> = moshi.adapter(TokenExpiry::class.java,
      emptySet(), "tokenExpiry")

  private val recommendedTokenReacquireAdapter: JsonAdapter<RecommendedTokenReacquire> =
      moshi.adapter(RecommendedTokenReacquire::class.java, emptySet(),
      "recommendedTokenReacquire")

  public override fun fromJson(reader: JsonReader): OvpTokenEntity {
    var userToken: String? = null
    var tokenExpiry: TokenExpiry? = null
    var recommendedTokenReacquire: RecommendedTokenReacquire? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once; a repeated key simply overwrites the earlier
        // value.
        0 -> userToken = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("userToken",
              "userToken", reader)
        1 -> tokenExpiry = tokenExpiryAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("tokenExpiry", "tokenExpiry", reader)
        2 -> recommendedTokenReacquire = recommendedTokenReacquireAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("recommendedTokenReacquire", "recommendedTokenReacquire",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its whole value, nested or not, are consumed so the loop stays
          // aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which becomes a missingProperty error
    // naming that field.
    return OvpTokenEntity(
        userToken = userToken ?: throw JsonUtil.missingProperty("userToken", "userToken", reader),
        tokenExpiry = tokenExpiry ?: throw JsonUtil.missingProperty("tokenExpiry", "tokenExpiry",
            reader),
        recommendedTokenReacquire = recommendedTokenReacquire ?:
            throw JsonUtil.missingProperty("recommendedTokenReacquire", "recommendedTokenReacquire",
            reader)
    )
  }

  /**
   * Null input is rejected rather than written; callers needing a JSON null must wrap the adapter
   * with nullSafe, as the message says.
   */
  public override fun toJson(writer: JsonWriter, value_: OvpTokenEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userToken")
    stringAdapter.toJson(writer, value_.userToken)
    writer.name("tokenExpiry")
    tokenExpiryAdapter.toJson(writer, value_.tokenExpiry)
    writer.name("recommendedTokenReacquire")
    recommendedTokenReacquireAdapter.toJson(writer, value_.recommendedTokenReacquire)
    writer.endObject()
  }

  /**
   * Capacity 36 equals the length of GeneratedJsonAdapter(OvpTokenEntity).
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("OvpTokenEntity").append(')')
    }
}
