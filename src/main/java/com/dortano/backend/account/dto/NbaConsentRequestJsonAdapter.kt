/*
 * Reads and writes NbaConsentRequest as an object whose one required "nba" key holds the nested
 * consent object, parsed by the adapter Moshi resolves for NbaDto.
 */
package com.dortano.backend.account.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class NbaConsentRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<NbaConsentRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("nba")

  private val nbaDtoAdapter: JsonAdapter<NbaConsentRequest.NbaDto?> =
      moshi.adapter(NbaConsentRequest.NbaDto::class.java, emptySet(), "nba")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): NbaConsentRequest? {
    var nba: NbaConsentRequest.NbaDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null nested value fails here. If the key never appears, the check after endObject
        // fails instead, so {} is rejected with the missing-property error.
        0 -> nba = nbaDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("nba", "nba", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and the value leaves the reader at the next key, so extra
          // fields beside nba are tolerated.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NbaConsentRequest(
        nba = nba ?: throw JsonUtil.missingProperty("nba", "nba", reader)
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, `value_`: NbaConsentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nba")
    nbaDtoAdapter.toJson(writer, value_.nba)
    writer.endObject()
  }

  /**
   * 39 is the built string's length: 21 prefix characters, 17 for the type name and 1 for ')'.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NbaConsentRequest").append(')')
    }
}
