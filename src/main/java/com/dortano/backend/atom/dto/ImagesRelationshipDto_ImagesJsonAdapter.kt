/*
 * Reads and writes ImagesRelationshipDto.Images as a JSON object carrying a "data" array of
 * ImageDto, parsed by a list adapter that uses the ImageDto adapter for each element. Unlike the
 * outer images field, "data" is mandatory. A JSON null raises an unexpected-null error inside the
 * loop, and a missing key raises a missing-property error once the object is closed.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class ImagesRelationshipDto_ImagesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ImagesRelationshipDto.Images>() {
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(")
      append("ImagesRelationshipDto.Images")
      append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val imageListAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(), "data")

  public override fun fromJson(reader: JsonReader): ImagesRelationshipDto.Images {
    var data_: List<ImageDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> data_ = imageListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_", "data", reader)
      }
    }
    reader.endObject()
    // The missing-key check runs only after endObject, once the whole object has been consumed. An
    // empty array passes, because only null is rejected.
    return ImagesRelationshipDto.Images(
        data = data_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ImagesRelationshipDto.Images?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("data")
    imageListAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
