/*
 * Converts FactsDto to and from a JSON object. The constructor gets one value adapter per field
 * from Moshi. fromJson matches each key against a fixed options table and hands the value to the
 * matching adapter.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FactsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FactsDto>() {
  /**
   * Positions here are what selectName returns, so they must stay aligned with the branches in
   * fromJson: 0 is image, 1 is text.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "text")

  private val imageAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java, emptySet(),
      "image")

  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  override fun fromJson(reader: JsonReader): FactsDto {
    var image: ImageDto? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys absent from the input leave their field null, and a repeated key overwrites the
      // earlier value.
      when (reader.selectName(options)) {
        0 -> image = imageAdapter.fromJson(reader)
        1 -> text = textAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FactsDto(
        image = image,
        text = text
    )
  }

  override fun toJson(writer: JsonWriter, value_: FactsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("text")
    textAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  /**
   * Capacity 30 is the exact label length: 21 characters of prefix, 8 for FactsDto and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("FactsDto").append(')')
  }
}
