/*
 * Converts TargetAudience to and from JSON and requires only id. A JSON null id fails during the
 * loop, and a missing id fails after endObject. pictogram, ratingSystemLogo and
 * ratingSystemDescription are stored without checks and stay null when absent or null. Unknown
 * keys are skipped, and toJson writes all four names in the order of the options list.
 */
package com.dortano.feature.contentratings.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TargetAudienceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TargetAudience>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "pictogram",
      "ratingSystemLogo", "ratingSystemDescription")

  /**
   * Differs from stringAdapter only in the field name it is requested under; both convert String.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pictogram")

  public override fun fromJson(reader: JsonReader): TargetAudience {
    var id: String? = null
    var pictogram: String? = null
    var ratingSystemLogo: String? = null
    var ratingSystemDescription: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // Unlike id, this value has no null check, so a JSON null is stored as it is.
          pictogram = stringAdapter.fromJson(reader)
        }
        2 -> {
          ratingSystemLogo = stringAdapter.fromJson(reader)
        }
        3 -> {
          ratingSystemDescription = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"pictogram":"p"} reads pictogram but throws missingProperty for id at this point.
    return TargetAudience(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        pictogram = pictogram,
        ratingSystemLogo = ratingSystemLogo,
        ratingSystemDescription = ratingSystemDescription
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TargetAudience?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("pictogram")
    stringAdapter.toJson(writer, value_.pictogram)
    writer.name("ratingSystemLogo")
    stringAdapter.toJson(writer, value_.ratingSystemLogo)
    writer.name("ratingSystemDescription")
    stringAdapter.toJson(writer, value_.ratingSystemDescription)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("TargetAudience").append(')') }
}
