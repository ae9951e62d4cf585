/*
 * Reads and writes NbaDto as an object with one required boolean "consent" key. fromJson fails
 * both when the key holds null and when it is absent, so a successful parse always carries an
 * explicit true or false. toJson always writes the key.
 */
package com.dortano.backend.account.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class NbaConsentRequest_NbaDtoJsonAdapter(moshi: Moshi) :
  JsonAdapter<NbaConsentRequest.NbaDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consent")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.java, emptySet(), "consent")

  @Throws(IOException::class)
  public override fun fromJson(reader: JsonReader): NbaConsentRequest.NbaDto? {
    // Kept nullable so that absence stays distinct from false; a local starting at false could not
    // tell {} apart from an explicit false.
    var consent: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> consent = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("consent",
            "consent", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NbaConsentRequest.NbaDto(
        consent = consent ?: throw JsonUtil.missingProperty("consent", "consent", reader)
    )
  }

  @Throws(IOException::class)
  public override fun toJson(writer: JsonWriter, `value_`: NbaConsentRequest.NbaDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consent")
    booleanAdapter.toJson(writer, value_.consent)
    writer.endObject()
  }

  /**
   * Capacity 46 is 21 prefix characters, 24 for the type name and 1 for ')'.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(")
        .append("NbaConsentRequest.NbaDto")
        .append(')')
    }
}
