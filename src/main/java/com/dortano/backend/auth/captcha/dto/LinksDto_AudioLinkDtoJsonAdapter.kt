/*
 * Reads and writes LinksDto.AudioLinkDto as an object whose single required href string maps to
 * url. Audio and image links have the same JSON shape, so the data cannot tell them apart. The
 * caller must pick this adapter, and it accepts any object that has href.
 */
package com.dortano.backend.auth.captcha.dto

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinksDto_AudioLinkDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinksDto.AudioLinkDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  override fun fromJson(reader: JsonReader): LinksDto.AudioLinkDto {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An href set to null fails here, and an object without href fails below as missing. Other
        // keys are skipped and ignored.
        0 -> url = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("url", "href", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LinksDto.AudioLinkDto(
        url = url ?: throw JsonUtil.missingProperty("url", "href", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinksDto.AudioLinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  /**
   * 43 is the exact length of the result: 21 + 21 + 1.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("LinksDto.AudioLinkDto").append(')')
  }
}
