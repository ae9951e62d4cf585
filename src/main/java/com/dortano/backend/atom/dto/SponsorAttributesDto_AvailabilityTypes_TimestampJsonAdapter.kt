/*
 * Reads and writes the spotlight Timestamp as a JSON object with the keys "startTs" and "endTs",
 * each a number or null. One Moshi adapter for nullable Long serves both keys. Keys can arrive in
 * any order, and keys that are not recognised are skipped. toJson always writes startTs first and
 * then endTs.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SponsorAttributesDto_AvailabilityTypes_TimestampJsonAdapter(moshi: Moshi) :
  JsonAdapter<SponsorAttributesDto.AvailabilityTypes.Timestamp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("startTs", "endTs")

  /**
   * Long::class.javaObjectType requests java.lang.Long rather than primitive long, so a JSON null
   * can become null. "startTs" is only the label used in lookup errors, even though endTs uses
   * this adapter too.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "startTs")

  public override fun fromJson(reader: JsonReader):
      SponsorAttributesDto.AvailabilityTypes.Timestamp {
    var startTs: Long? = null
    var endTs: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is startTs and 1 is endTs, in the order passed to Options.of. For example,
      // {"endTs":5,"x":1} gives startTs null and endTs 5, and "x" is skipped.
      when (reader.selectName(options)) {
        0 -> startTs = nullableLongAdapter.fromJson(reader)
        1 -> endTs = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SponsorAttributesDto.AvailabilityTypes.Timestamp(
        startTs = startTs,
        endTs = endTs
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: SponsorAttributesDto.AvailabilityTypes.Timestamp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startTs")
    nullableLongAdapter.toJson(writer, value_.startTs)
    writer.name("endTs")
    nullableLongAdapter.toJson(writer, value_.endTs)
    writer.endObject()
  }

  /**
   * 70 = 21 for "GeneratedJsonAdapter(" + 48 for the nested type name + 1 for ")".
   */
  public override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("SponsorAttributesDto.AvailabilityTypes.Timestamp")
      .append(')')
    }
}
