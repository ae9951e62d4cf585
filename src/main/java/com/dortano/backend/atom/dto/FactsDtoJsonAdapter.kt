/*
 * Converts FactsDto to and from a JSON object with the string keys factIcon and factText. Both
 * keys share one string adapter. Unknown keys are skipped, absent ones leave null, and writing
 * always emits both keys in that order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * A `JsonAdapter` for [FactsDto] with Moshi.
 */
@OptIn(ExperimentalStdlibApi::class)
internal class FactsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<FactsDto>() {
  /**
   * factIcon is index 0 and factText is index 1, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("factIcon", "factText")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "factIcon")

  override fun fromJson(reader: JsonReader): FactsDto {
    var factIcon: String? = null
    var factText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, so the last one in the object wins.
        0 -> factIcon = stringAdapter.fromJson(reader)
        1 -> factText = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FactsDto(
        factIcon = factIcon,
        factText = factText
    )
  }

  override fun toJson(writer: JsonWriter, `value`: FactsDto?) {
    // A null FactsDto throws rather than being written, so callers with nullable values must use
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("factIcon")
    stringAdapter.toJson(writer, value.factIcon)
    writer.name("factText")
    stringAdapter.toJson(writer, value.factText)
    writer.endObject()
  }

  /**
   * 30 = 21 prefix characters + 8 for FactsDto + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("FactsDto").append(')') }
}
