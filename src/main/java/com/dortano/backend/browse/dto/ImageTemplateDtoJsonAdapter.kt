/*
 * Reads and writes ImageTemplateDto as a JSON object, sharing one nullable String adapter for both
 * keys. No key is required, so fromJson never fails on absent or null values, and an empty object
 * yields both fields null.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageTemplateDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageTemplateDto>() {
  /**
   * Index 0 maps to type and index 1 maps to template in the branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "template")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): ImageTemplateDto {
    var type: String? = null
    var template: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> template = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageTemplateDto(
        type = type,
        template = template
    )
  }

  override fun toJson(writer: JsonWriter, value_: ImageTemplateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("template")
    nullableStringAdapter.toJson(writer, value_.template)
    writer.endObject()
  }

  /**
   * Capacity 38 is the label's exact length: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ImageTemplateDto").append(')')
  }
}
