/*
 * Reads and writes CtaSetBingeDto as a one-key JSON object, handing the binge value to Moshi's
 * adapter for CtaSetDto. fromJson skips any other keys. It fails if binge is null or never
 * appears. toJson requires a non-null value.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CtaSetBingeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtaSetBingeDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("binge")

  private val bingeAdapter: JsonAdapter<CtaSetDto> =
    moshi.adapter(CtaSetDto::class.java, emptySet(), "binge")

  override fun toString(): String = "GeneratedJsonAdapter(CtaSetBingeDto)"

  override fun fromJson(reader: JsonReader): CtaSetBingeDto {
    var binge: CtaSetDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for binge throws here; if binge appears several times, the last value read
        // wins.
        0 -> binge = bingeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("binge",
            "binge", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // binge is still null here only when the key never appeared, which throws missingProperty.
    return CtaSetBingeDto(
        binge = binge ?: throw Util.missingProperty("binge", "binge", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CtaSetBingeDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("binge")
    bingeAdapter.toJson(writer, value_.binge)
    writer.endObject()
  }
}
