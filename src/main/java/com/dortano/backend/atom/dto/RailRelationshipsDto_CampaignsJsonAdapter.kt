/*
 * Reads and writes RailRelationshipsDto.Campaigns, whose single "data" member is a list of
 * SponsorDto decoded by the list adapter. Unlike the images and items adapters, this one treats
 * "data" as required and non-null. It raises a JsonUtil error when the member is null or absent.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class RailRelationshipsDto_CampaignsJsonAdapter(moshi: Moshi) :
    JsonAdapter<RailRelationshipsDto.Campaigns>() {
  private val options: Options = Options.of("data")

  private val listOfSponsorDtoAdapter: JsonAdapter<List<SponsorDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java), emptySet(),
      "data")

  /**
   * 52 is the label's length: 21 + 30 + 1.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("RailRelationshipsDto.Campaigns").append(')') }

  override fun fromJson(reader: JsonReader): RailRelationshipsDto.Campaigns {
    var _data1_: List<SponsorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null here fails at once, even if an earlier "data" key held a list.
          _data1_ = listOfSponsorDtoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
              "data_", "data", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after endObject, so unknown keys are consumed first. An object such
    // as {} fails here.
    var data: List<SponsorDto> = _data1_ ?: throw JsonUtil.missingProperty("data_", "data", reader)
    return RailRelationshipsDto.Campaigns(
        data = data
    )
  }

  override fun toJson(writer: JsonWriter, value_: RailRelationshipsDto.Campaigns?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfSponsorDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
