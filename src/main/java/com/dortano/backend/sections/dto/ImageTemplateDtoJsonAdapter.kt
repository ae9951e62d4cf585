/*
 * Converts ImageTemplateDto to and from a JSON object with keys "type" and "template", reading
 * both through one shared String adapter. Reading accepts the keys in any order, leaves an absent
 * key's field null and skips unknown keys. Writing always emits both keys in a fixed order.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ImageTemplateDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImageTemplateDto>() {
  /**
   * The position of each name here is what selectName returns below: 0 for type and 1 for
   * template.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "template")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  public override fun fromJson(reader: JsonReader): ImageTemplateDto {
    var type: String? = null
    var template: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> template = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the field keeps the last value read.
    return ImageTemplateDto(
        type = type,
        template = template
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: ImageTemplateDto?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("template")
    stringAdapter.toJson(writer, `value_`.template)
    writer.endObject()
  }

  /**
   * The capacity of 38 matches the built string's length: 21 + 16 + 1 characters.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ImageTemplateDto").append(')') }
}
