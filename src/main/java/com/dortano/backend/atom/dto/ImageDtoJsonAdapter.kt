/*
 * Converts ImageDto to and from a JSON object with four optional keys. One Int adapter serves
 * height and width, and one String adapter serves type and url. Every field may be null or absent,
 * so fromJson never throws for a missing key and keeps the last value seen for a repeated key.
 * toJson emits all four names in a fixed order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ImageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImageDto>() {
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(")
      append("ImageDto")
      append(')')
    }

  /**
   * selectName returns the position of the name in this list, so 0 is height and 3 is width; the
   * branches in fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("height", "type", "url", "width")

  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "height")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  public override fun fromJson(reader: JsonReader): ImageDto {
    var height: Int? = null
    var type: String? = null
    var url: String? = null
    var width: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // The value is stored without a null check, so a JSON null leaves height null instead of
        // raising an error.
        0 -> height = integerAdapter.fromJson(reader)
        1 -> type = stringAdapter.fromJson(reader)
        2 -> url = stringAdapter.fromJson(reader)
        3 -> width = integerAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ImageDto(
        height = height,
        type = type,
        url = url,
        width = width
    )
  }

  public override fun toJson(writer: JsonWriter, value: ImageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("height")
    integerAdapter.toJson(writer, value.height)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("width")
    integerAdapter.toJson(writer, value.width)
    writer.endObject()
  }
}
