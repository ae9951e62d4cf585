/*
 * Maps ImagesRelationshipDto to a JSON object whose only recognised key is "images" and hands the
 * nested object to the Moshi adapter for ImagesRelationshipDto.Images. The field is nullable, so a
 * missing "images" key yields a DTO with images set to null. An inner object without "data" still
 * fails inside the nested adapter.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ImagesRelationshipDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImagesRelationshipDto>() {
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(")
      append("ImagesRelationshipDto")
      append(')')
    }

  /**
   * Any other key returns -1 from selectName and is skipped along with its value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("images")

  private val imagesAdapter: JsonAdapter<ImagesRelationshipDto.Images?> =
      moshi.adapter(ImagesRelationshipDto.Images::class.java, emptySet(), "images")

  public override fun fromJson(reader: JsonReader): ImagesRelationshipDto {
    var images: ImagesRelationshipDto.Images? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // The result is stored unchecked, so a JSON null here leaves images null rather than
        // raising an error.
        0 -> images = imagesAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return ImagesRelationshipDto(
        images = images
    )
  }

  public override fun toJson(writer: JsonWriter, value: ImagesRelationshipDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.endObject()
  }
}
