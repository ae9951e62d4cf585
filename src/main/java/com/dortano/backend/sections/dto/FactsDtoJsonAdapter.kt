/*
 * Reads and writes FactsDto as a JSON object with two optional string keys, sharing one nullable
 * String adapter for both.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FactsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<FactsDto>() {
  /**
   * Index 0 is factIcon and index 1 is factText, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("factIcon", "factText")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "factIcon")

  /**
   * Either key may be missing, null or repeated without error. Missing or null leaves the property
   * null, the last duplicate wins, and unknown keys are skipped.
   */
  public override fun fromJson(reader: JsonReader): FactsDto {
    reader.beginObject()
    var factIcon: String? = null
    var factText: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> factIcon = stringAdapter.fromJson(reader)
        1 -> factText = stringAdapter.fromJson(reader)
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    reader.endObject()
    return FactsDto(
        factIcon = factIcon,
        factText = factText,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FactsDto?): kotlin.Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("factIcon")
    stringAdapter.toJson(writer, value_.factIcon)
    writer.name("factText")
    stringAdapter.toJson(writer, value_.factText)
    writer.endObject()
  }

  /**
   * Capacity 30 equals the 21-character prefix, plus 8 for FactsDto and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("FactsDto").append(')')
  }
}
