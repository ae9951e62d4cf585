/*
 * Reads and writes AvailabilityTypes as a JSON object with one known key, "spotlight". Its value,
 * a nested object or null, is passed to the Moshi adapter for Timestamp that is looked up at
 * construction. Other keys are skipped when reading, and "spotlight" is named on every write.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SponsorAttributesDto_AvailabilityTypesJsonAdapter(moshi: Moshi) :
    JsonAdapter<SponsorAttributesDto.AvailabilityTypes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("spotlight")

  /**
   * Resolved once and reused on every call; emptySet() means no qualifier annotations.
   */
  private val nullableTimestampAdapter:
      JsonAdapter<SponsorAttributesDto.AvailabilityTypes.Timestamp?> =
      moshi.adapter(SponsorAttributesDto.AvailabilityTypes.Timestamp::class.java, emptySet(),
      "spotlight")

  public override fun fromJson(reader: JsonReader): SponsorAttributesDto.AvailabilityTypes {
    var spotlight: SponsorAttributesDto.AvailabilityTypes.Timestamp? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spotlight = nullableTimestampAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested objects or arrays, so the
          // loop carries on at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SponsorAttributesDto.AvailabilityTypes(
        spotlight = spotlight
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SponsorAttributesDto.AvailabilityTypes?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spotlight")
    nullableTimestampAdapter.toJson(writer, value_.spotlight)
    writer.endObject()
  }

  /**
   * 60 = 21 for "GeneratedJsonAdapter(" + 38 for "SponsorAttributesDto.AvailabilityTypes" + 1 for
   * ")".
   */
  public override fun toString(): String = buildString(60) {
      append("GeneratedJsonAdapter(").append("SponsorAttributesDto.AvailabilityTypes").append(')')
    }
}
