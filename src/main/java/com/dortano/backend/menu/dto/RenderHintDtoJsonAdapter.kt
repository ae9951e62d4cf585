/*
 * Converts RenderHintDto to and from a JSON object whose only known key is groupTemplate. Any
 * other key is skipped along with its value.
 */
package com.dortano.backend.menu.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderHintDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RenderHintDto>() {
  private val options: Options = Options.of("groupTemplate")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "groupTemplate")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RenderHintDto").append(')') }

  public override fun fromJson(reader: JsonReader): RenderHintDto {
    var groupTemplate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null or absent groupTemplate is accepted. If the key repeats, the last value wins.
        0 -> groupTemplate = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderHintDto(
        groupTemplate = groupTemplate,
    )
  }

  /**
   * The groupTemplate name is written even when its value is null. A null RenderHintDto throws
   * instead and needs nullSafe() at nullable call sites.
   */
  public override fun toJson(writer: JsonWriter, value_: RenderHintDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupTemplate")
    stringAdapter.toJson(writer, value_.groupTemplate)
    writer.endObject()
  }
}
