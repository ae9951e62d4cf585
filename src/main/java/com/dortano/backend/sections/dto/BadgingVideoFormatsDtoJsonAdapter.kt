/*
 * Converts between BadgingVideoFormatsDto and a JSON object with the keys videoFormat and
 * colourSpaces, using Moshi's streaming reader and writer. The constructor gets one adapter per
 * field type from the given Moshi. fromJson matches each key against a fixed options table and
 * keeps the values in locals until endObject, then builds the DTO. Neither key is required, so an
 * absent key reaches the constructor as null. toJson writes both keys back in a fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BadgingVideoFormatsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BadgingVideoFormatsDto>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches in fromJson
   * must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("videoFormat",
      "colourSpaces")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videoFormat")

  private val colourSpacesAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "colourSpaces")

  public override fun fromJson(reader: JsonReader): BadgingVideoFormatsDto {
    var videoFormat: String? = null
    var colourSpaces: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> videoFormat = stringAdapter.fromJson(reader)
        1 -> colourSpaces = colourSpacesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    return BadgingVideoFormatsDto(
        videoFormat = videoFormat,
        colourSpaces = colourSpaces
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BadgingVideoFormatsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("videoFormat")
    stringAdapter.toJson(writer, value_.videoFormat)

    writer.name("colourSpaces")
    colourSpacesAdapter.toJson(writer, value_.colourSpaces)

    writer.endObject()
  }

  /**
   * 44 is the exact length of the result (21 prefix, 22 name, 1 parenthesis), so the builder never
   * grows.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BadgingVideoFormatsDto").append(')')
    }
}
