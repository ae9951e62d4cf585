/*
 * Moshi adapter that converts between a JSON object and TalraBexAuthResponse. Reading matches each
 * key by index against a fixed options list and skips unknown keys. The two string fields share
 * one String adapter, and expires_in uses a boxed Int adapter. Every field is nullable, so a
 * missing key leaves null. Writing emits the three names in a fixed order after rejecting a null
 * top-level value.
 */
package com.dortano.backend.oauth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Reads and writes TalraBexAuthResponse by the JSON names access_token, token_type and
 * expires_in.
 */
internal class TalraBexAuthResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TalraBexAuthResponse>() {
  /**
   * The positions 0, 1 and 2 are the numbers selectName returns in fromJson, so reordering these
   * names means reordering the branches there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_token",
      "token_type", "expires_in")

  /**
   * Shared by access_token and token_type; the last argument only labels the field in Moshi's
   * messages.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "accessToken")

  /**
   * javaObjectType asks for boxed Integer, so the adapter can return null for expires_in.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "expiresIn")

  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("TalraBexAuthResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): TalraBexAuthResponse {
    // Each local starts as null, and a key that never appears leaves it null in the result.
    var accessToken: String? = null
    var tokenType: String? = null
    var expiresIn: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> accessToken = stringAdapter.fromJson(reader)
        1 -> tokenType = stringAdapter.fromJson(reader)
        2 -> expiresIn = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TalraBexAuthResponse(
        accessToken = accessToken,
        tokenType = tokenType,
        expiresIn = expiresIn
    )
  }

  override fun toJson(writer: JsonWriter, value_: TalraBexAuthResponse?) {
    // A null value is rejected instead of written as JSON null; wrapping with nullSafe() handles
    // null before this method runs.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("token_type")
    stringAdapter.toJson(writer, value_.tokenType)
    writer.name("expires_in")
    integerAdapter.toJson(writer, value_.expiresIn)
    writer.endObject()
  }
}
