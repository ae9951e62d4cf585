/*
 * Converts CallToActionLabelParametersDto to and from a JSON object with the two optional string
 * keys episodeNumber and seasonNumber, sharing one nullable string adapter between them. Reading
 * ignores unknown keys and returns null for absent ones, so an empty object yields both fields
 * null. Writing names both keys every time.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class CallToActionLabelParametersDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<CallToActionLabelParametersDto>() {
  /**
   * Order matters: episodeNumber is index 0 and seasonNumber index 1 in the branches below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("episodeNumber", "seasonNumber")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "episodeNumber")

  /**
   * 52 equals 21 prefix characters, 30 for the type name and one closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("CallToActionLabelParametersDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CallToActionLabelParametersDto {
    var episodeNumber: String? = null
    var seasonNumber: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> episodeNumber = nullableStringAdapter.fromJson(reader)
        1 -> seasonNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CallToActionLabelParametersDto(
      episodeNumber = episodeNumber,
      seasonNumber = seasonNumber
    )
  }

  override fun toJson(writer: JsonWriter, value: CallToActionLabelParametersDto?) {
    // A null value throws instead of writing JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("episodeNumber")
    nullableStringAdapter.toJson(writer, value.episodeNumber)
    writer.name("seasonNumber")
    nullableStringAdapter.toJson(writer, value.seasonNumber)
    writer.endObject()
  }
}
