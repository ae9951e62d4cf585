/*
 * Reads and writes RenderHintDto as a JSON object with the keys style, ctaSet and
 * contextMenuCtaSet. One nullable String adapter serves all three properties, so a JSON null or a
 * missing key leaves that property null and never throws. Unknown keys are skipped, and writing
 * always emits the three keys in the same order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderHintDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RenderHintDto>() {
  /**
   * Indices 0, 1 and 2 in fromJson map to these names in this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("style", "ctaSet",
      "contextMenuCtaSet")

  /**
   * The field name given here belongs only to the first property, but the same adapter is used for
   * all three.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "style")

  override fun fromJson(reader: JsonReader): RenderHintDto {
    var style: String? = null
    var ctaSet: String? = null
    var contextMenuCtaSet: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> style = stringAdapter.fromJson(reader)
        1 -> ctaSet = stringAdapter.fromJson(reader)
        2 -> contextMenuCtaSet = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderHintDto(
        style = style,
        ctaSet = ctaSet,
        contextMenuCtaSet = contextMenuCtaSet
    )
  }

  override fun toJson(writer: JsonWriter, value_: RenderHintDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("style")
    stringAdapter.toJson(writer, value_.style)
    writer.name("ctaSet")
    stringAdapter.toJson(writer, value_.ctaSet)
    writer.name("contextMenuCtaSet")
    stringAdapter.toJson(writer, value_.contextMenuCtaSet)
    writer.endObject()
  }

  /**
   * 35 is the exact length: 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RenderHintDto").append(')')
    }
}
