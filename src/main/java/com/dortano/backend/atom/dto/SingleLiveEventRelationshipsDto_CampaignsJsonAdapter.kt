/*
 * Reads and writes the Campaigns relationship as a JSON object whose only known key, "data", holds
 * a list of SponsorDto or null. The list is handled by a Moshi adapter for List<SponsorDto> that
 * is looked up once, when this class is built. fromJson and toJson only add the object braces and
 * the single name around that list.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleLiveEventRelationshipsDto_CampaignsJsonAdapter(moshi: Moshi) :
  JsonAdapter<SingleLiveEventRelationshipsDto.Campaigns>() {
  /**
   * selectName returns 0 for "data" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableListOfSponsorDtoAdapter:
      JsonAdapter<List<SponsorDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java),
      emptySet(), "data")

  public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto.Campaigns {
    // Stays null if the key is missing or its value is JSON null; if the key appears twice, the
    // last value wins.
    var data: List<SponsorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = nullableListOfSponsorDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SingleLiveEventRelationshipsDto.Campaigns(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto.Campaigns?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableListOfSponsorDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto.Campaigns").append(')')
    }
}
