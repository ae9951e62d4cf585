/*
 * Converts RenderHintDto to and from a JSON object with one optional groupTemplate string. The
 * string itself goes through an adapter taken from the Moshi instance passed in, and unknown keys
 * are skipped when reading.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RenderHintDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RenderHintDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("groupTemplate")

  private val groupTemplateAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "groupTemplate")

  public override fun fromJson(reader: JsonReader): RenderHintDto {
    var groupTemplate: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated groupTemplate key overwrites the earlier value, so
        // {"groupTemplate":"a","groupTemplate":"b"} yields b; an absent key leaves null.
        0 -> groupTemplate = groupTemplateAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RenderHintDto(
        groupTemplate = groupTemplate
    )
  }

  public override fun toJson(writer: JsonWriter, value: RenderHintDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("groupTemplate")
    groupTemplateAdapter.toJson(writer, value.groupTemplate)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length of GeneratedJsonAdapter(RenderHintDto): 21 + 13 + 1
   * characters.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RenderHintDto").append(')') }
}
