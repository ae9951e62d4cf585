/*
 * Converts AssetSponsorDto.PlacementDto to and from a JSON object with two optional boolean keys,
 * spotlight and showcase, using one boxed Boolean adapter for both. A missing key or a JSON null
 * leaves the field null, and toJson writes both names in the same fixed order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AssetSponsorDto_PlacementDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssetSponsorDto.PlacementDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of(
    "spotlight",
    "showcase",
  )

  /**
   * Boolean's object type is requested so that a JSON null comes back as null instead of failing
   * the way a primitive would.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
    Boolean::class.javaObjectType,
    emptySet(),
    "spotlight",
  )

  override fun fromJson(reader: JsonReader): AssetSponsorDto.PlacementDto {
    var spotlight: Boolean? = null
    var showcase: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> spotlight = booleanAdapter.fromJson(reader)
        1 -> showcase = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped, so {"spotlight":true,"rank":2} gives spotlight true and
          // showcase null.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssetSponsorDto.PlacementDto(
      spotlight = spotlight,
      showcase = showcase,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: AssetSponsorDto.PlacementDto?,
  ) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("spotlight")
    booleanAdapter.toJson(writer, value_.spotlight)
    writer.name("showcase")
    booleanAdapter.toJson(writer, value_.showcase)
    writer.endObject()
  }

  override fun toString(): String = buildString(capacity = 50) {
    append("GeneratedJsonAdapter(").append("AssetSponsorDto.PlacementDto").append(')')
  }
}
