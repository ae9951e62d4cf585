/*
 * Reads and writes MainTitleInfoFormatsDto, whose only property is the HD entry, handled by a
 * child adapter from Moshi. fromJson accepts any object, keeping HD when present and skipping
 * every other key, so an absent HD yields hd = null. toJson always writes the HD key, even when hd
 * is null.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoFormatsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MainTitleInfoFormatsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("HD")

  private val mainTitleInfoFormatsHDDtoAdapter: JsonAdapter<MainTitleInfoFormatsHDDto?> =
      moshi.adapter(MainTitleInfoFormatsHDDto::class.java, emptySet(), "hd")

  override fun toString(): String {
    // Capacity 45 is the exact length: 21 prefix characters, 23 for the class name and 1 for the
    // closing parenthesis.
    val sb2 = StringBuilder(45)
    sb2.append("GeneratedJsonAdapter(").append("MainTitleInfoFormatsDto").append(')')
    return sb2.toString()
  }

  override fun fromJson(reader: JsonReader): MainTitleInfoFormatsDto {
    var hd: MainTitleInfoFormatsHDDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The result is stored without a null check because hd is nullable.
        0 -> hd = mainTitleInfoFormatsHDDtoAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MainTitleInfoFormatsDto(
        hd = hd
    )
  }

  override fun toJson(writer: JsonWriter, value_: MainTitleInfoFormatsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("HD")
    mainTitleInfoFormatsHDDtoAdapter.toJson(writer, value_.hd)
    writer.endObject()
  }
}
