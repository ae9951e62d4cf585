/*
 * Maps AlriVanDto.CtaDto.CtaStyleDto to and from a JSON object whose three keys, imageUrl,
 * backgroundColor and textColor, are all optional strings. Every field shares one nullable String
 * adapter. fromJson therefore never fails on a missing or null value; it just leaves that property
 * null. Unknown keys are skipped.
 */
package com.dortano.backend.widget.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AlriVanDto_CtaDto_CtaStyleDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AlriVanDto.CtaDto.CtaStyleDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("imageUrl", "backgroundColor",
      "textColor")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  public override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("AlriVanDto.CtaDto.CtaStyleDto").append(')')
  }

  /**
   * An empty object {} yields a CtaStyleDto with all three properties null. If a key repeats, the
   * later value replaces the earlier one.
   */
  public override fun fromJson(reader: JsonReader): AlriVanDto.CtaDto.CtaStyleDto {
    var imageUrl: String? = null
    var backgroundColor: String? = null
    var textColor: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> imageUrl = nullableStringAdapter.fromJson(reader)
        1 -> backgroundColor = nullableStringAdapter.fromJson(reader)
        2 -> textColor = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlriVanDto.CtaDto.CtaStyleDto(
        imageUrl = imageUrl,
        backgroundColor = backgroundColor,
        textColor = textColor
    )
  }

  /**
   * Names are written for all three properties. Null ones appear as JSON null only if the writer
   * serializes nulls.
   */
  public override fun toJson(writer: JsonWriter, value: AlriVanDto.CtaDto.CtaStyleDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.name("backgroundColor")
    nullableStringAdapter.toJson(writer, value.backgroundColor)
    writer.name("textColor")
    nullableStringAdapter.toJson(writer, value.textColor)
    writer.endObject()
  }
}
