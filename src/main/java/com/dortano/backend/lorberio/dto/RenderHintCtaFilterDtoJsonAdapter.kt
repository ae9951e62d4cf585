/*
 * Reads and writes RenderHintCtaFilterDto as a JSON object with one optional ctaSet key. Unlike
 * the adapters with required fields, neither a JSON null nor a missing key is an error here,
 * because both leave ctaSet null. Unknown keys are skipped.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderHintCtaFilterDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RenderHintCtaFilterDto>()
    {
  private val options: JsonReader.Options = JsonReader.Options.of("ctaSet")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "ctaSet")

  override fun fromJson(reader: JsonReader): RenderHintCtaFilterDto {
    var ctaSet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null JSON value is stored as it is. If the key repeats, the last value wins.
        0 -> ctaSet = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderHintCtaFilterDto(
        ctaSet = ctaSet
    )
  }

  override fun toJson(writer: JsonWriter, value_: RenderHintCtaFilterDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctaSet")
    stringAdapter.toJson(writer, value_.ctaSet)
    writer.endObject()
  }

  /**
   * 44 is the exact length: the 21-character prefix, 22 characters of type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RenderHintCtaFilterDto").append(')')
    }
}
