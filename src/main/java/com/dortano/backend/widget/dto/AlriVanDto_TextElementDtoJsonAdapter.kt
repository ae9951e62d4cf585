/*
 * Reads and writes AlriVanDto.TextElementDto as a JSON object holding a required label string and
 * an optional style object. Parsing of style is delegated to the adapter Moshi supplies for
 * TextStyleDto, which decides how the nested fields are read. Unknown keys are skipped. toJson
 * writes label and style in that order.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AlriVanDto_TextElementDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.TextElementDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("label", "style")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val nullableTextStyleDtoAdapter: JsonAdapter<AlriVanDto.TextElementDto.TextStyleDto?> =
      moshi.adapter(AlriVanDto.TextElementDto.TextStyleDto::class.java, emptySet(), "style")

  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.TextElementDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AlriVanDto.TextElementDto {
    var label: String? = null
    var style: AlriVanDto.TextElementDto.TextStyleDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Only label is required. A null here throws unexpectedNull, and an absent label throws
          // missingProperty after the loop, whereas style may be null or missing.
          label = stringAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("label", "label", reader)

        }
        1 -> style = nullableTextStyleDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlriVanDto.TextElementDto(
        label = label ?: throw JsonUtil.missingProperty("label", "label", reader),
        style = style
    )
  }

  public override fun toJson(writer: JsonWriter, value: AlriVanDto.TextElementDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("style")
    // A null style goes through the nullable adapter, so whether "style": null is emitted depends
    // on the writer's serializeNulls setting.
    nullableTextStyleDtoAdapter.toJson(writer, value.style)
    writer.endObject()
  }
}
