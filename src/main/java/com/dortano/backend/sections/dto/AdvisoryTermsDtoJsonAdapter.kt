/*
 * Converts AdvisoryTermsDto to and from a two-key JSON object; both keys are optional, unknown
 * keys are skipped and one string adapter decodes both values.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AdvisoryTermsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdvisoryTermsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "description")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "abbreviation")

  override fun fromJson(reader: JsonReader): AdvisoryTermsDto {
    var abbreviation: String? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for abbreviation, 1 for description and -1 for any other name, matching
      // the order given to options.
      when (reader.selectName(options)) {
        0 -> abbreviation = stringAdapter.fromJson(reader)
        1 -> description = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value read is the one kept.
    return AdvisoryTermsDto(
        abbreviation = abbreviation,
        description = description
    )
  }

  override fun toJson(writer: JsonWriter, value: AdvisoryTermsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abbreviation")
    stringAdapter.toJson(writer, value.abbreviation)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.endObject()
  }

  /**
   * Capacity 38 matches the label length: 21 for the prefix, 16 for AdvisoryTermsDto and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AdvisoryTermsDto").append(')')
  }
}
