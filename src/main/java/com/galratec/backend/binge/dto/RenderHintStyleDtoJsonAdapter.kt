/*
 * Reads and writes RenderHintStyleDto as a JSON object keyed "style", handing the string to an
 * adapter taken from Moshi at construction; other keys are skipped, and a missing or null style
 * fails the read.
 */
package com.galratec.backend.binge.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderHintStyleDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RenderHintStyleDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("style")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "style")

  override fun fromJson(reader: JsonReader): RenderHintStyleDto {
    var style: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is "style" and -1 is any other key; if "style" appears twice, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> style = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("style", "style",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The absence check runs only after endObject, so a missing key fails only once the whole
    // object has been consumed, whatever order the keys came in.
    return RenderHintStyleDto(
        style = style ?: throw JsonUtil.missingProperty("style", "style", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RenderHintStyleDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("style")
    stringAdapter.toJson(writer, value_.style)
    writer.endObject()
  }

  /**
   * Capacity 40 fits exactly: a 21-character prefix, the 18-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RenderHintStyleDto").append(')') }
}
