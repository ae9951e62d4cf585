/*
 * Converts LinksDto.ImageLinkDto to and from a JSON object whose only required key, href, fills
 * url. Its JSON shape is the same as the audio link's, so nothing in the data selects this
 * subtype; the adapter in use decides it.
 */
package com.dortano.backend.auth.captcha.dto

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinksDto_ImageLinkDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LinksDto.ImageLinkDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  override fun fromJson(reader: JsonReader): LinksDto.ImageLinkDto {
    var url: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Rejects an explicit null href right away. A repeated href keeps the last value, and
        // unknown keys are discarded.
        0 -> url = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("url", "href", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // url is still null here only when no href key was present, which gives a missing-property
    // error.
    return LinksDto.ImageLinkDto(
        url = url ?: throw JsonUtil.missingProperty("url", "href", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LinksDto.ImageLinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.url)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("LinksDto.ImageLinkDto").append(')')
  }
}
