/*
 * Converts TargetAudienceDto to and from a JSON object whose four keys are all optional strings.
 * One string adapter, looked up under the label id, serves every field. fromJson leaves a field
 * null when its key is missing or null, instead of throwing. Unknown keys are skipped, so extra
 * data in the input does not break parsing.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TargetAudienceDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TargetAudienceDto>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("id", "pictogram", "ratingSystemLogo", "ratingSystemDescription")

  /**
   * Typed as String? because every target field accepts null, so no null check follows each read.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  override fun fromJson(reader: JsonReader): TargetAudienceDto {
    var id: String? = null
    var pictogram: String? = null
    var ratingSystemLogo: String? = null
    var ratingSystemDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> pictogram = stringAdapter.fromJson(reader)
        2 -> ratingSystemLogo = stringAdapter.fromJson(reader)
        3 -> ratingSystemDescription = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No required-field checks happen here, so an empty object {} yields a DTO with all four
    // fields null.
    return TargetAudienceDto(
        id = id,
        pictogram = pictogram,
        ratingSystemLogo = ratingSystemLogo,
        ratingSystemDescription = ratingSystemDescription
    )
  }

  override fun toJson(writer: JsonWriter, value_: TargetAudienceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value_.pictogram)
    writer.name("ratingSystemLogo")
    stringAdapter.toJson(writer, value_.ratingSystemLogo)
    writer.name("ratingSystemDescription")
    stringAdapter.toJson(writer, value_.ratingSystemDescription)
    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length of GeneratedJsonAdapter(TargetAudienceDto): 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("TargetAudienceDto").append(')')
  }
}
