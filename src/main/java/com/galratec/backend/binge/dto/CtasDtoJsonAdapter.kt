/*
 * Reads and writes CtasDto as a JSON object with the keys ctaSets and ctasBucket, handing each
 * value to Moshi's adapter for its type: CtaSetBingeDto for the first and a String-keyed map of
 * CtaBucketDto for the second. Both keys are required and may not hold null. Unknown keys are
 * skipped, and writing rejects a null CtasDto.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

public class CtasDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CtasDto>() {
  /**
   * selectName returns positions in this order, so 0 is ctaSets and 1 is ctasBucket in fromJson.
   * Reordering these names means renumbering the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ctaSets", "ctasBucket")

  private val ctaSetsAdapter: JsonAdapter<CtaSetBingeDto> =
      moshi.adapter(CtaSetBingeDto::class.java, emptySet(), "ctaSets")

  private val ctasBucketAdapter: JsonAdapter<Map<String, CtaBucketDto>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CtaBucketDto::class.java), emptySet(), "ctasBucket")

  public override fun fromJson(reader: JsonReader): CtasDto {
    var ctaSets: CtaSetBingeDto? = null
    var ctasBucket: Map<String, CtaBucketDto>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> ctaSets = ctaSetsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ctaSets",
            "ctaSets", reader)
        1 -> ctasBucket = ctasBucketAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ctasBucket",
            "ctasBucket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only here, after endObject, so an object that lacks ctasBucket fails even
    // when ctaSets parsed. A repeated key keeps its last value.
    return CtasDto(
        ctaSets = ctaSets ?: throw JsonUtil.missingProperty("ctaSets", "ctaSets", reader),
        ctasBucket = ctasBucket ?: throw JsonUtil.missingProperty("ctasBucket", "ctasBucket", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CtasDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctaSets")
    ctaSetsAdapter.toJson(writer, value_.ctaSets)
    writer.name("ctasBucket")
    ctasBucketAdapter.toJson(writer, value_.ctasBucket)
    writer.endObject()
  }

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CtasDto").append(')') }
}
