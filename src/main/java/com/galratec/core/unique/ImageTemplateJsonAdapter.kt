/*
 * Reads and writes ImageTemplate as a JSON object, sharing one nullable string adapter. Reading
 * accepts keys in any order; writing always emits both keys.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageTemplateJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImageTemplate>() {
  /**
   * Indices here match the when branches in fromJson: 0 is type, 1 is template.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "template")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  public override fun fromJson(reader: JsonReader): ImageTemplate? {
    var type: String? = null
    var template: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Absent keys stay null and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> type = stringAdapter.fromJson(reader)
        1 -> template = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ImageTemplate(
        type = type,
        template = template
    )
  }

  public override fun toJson(writer: JsonWriter, value: ImageTemplate?) {
    if (value == null) {
      // A null top-level value is rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("template")
    stringAdapter.toJson(writer, value.template)
    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ImageTemplate").append(')')
    }
}
