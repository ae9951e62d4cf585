/*
 * Converts the campaigns section to and from a JSON object whose only recognised key is data,
 * holding a list of SponsorDto. A list adapter from Moshi reads and writes that list. Reading
 * ignores other keys, and writing always emits data.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeRelationshipsDto_CampaignsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProgrammeRelationshipsDto.Campaigns>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * Built from a parameterized List<SponsorDto> type, so Moshi resolves the element adapter as
   * well.
   */
  private val dataAdapter: JsonAdapter<List<SponsorDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java), emptySet(),
      "data")

  override fun fromJson(reader: JsonReader): ProgrammeRelationshipsDto.Campaigns {
    var data: List<SponsorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProgrammeRelationshipsDto.Campaigns(
        data = data
        )
  }

  override fun toJson(writer: JsonWriter, value_: ProgrammeRelationshipsDto.Campaigns?) {
    // A null Campaigns cannot be written here and must go through nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * 57 is 21 for the prefix, 35 for the type name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("ProgrammeRelationshipsDto.Campaigns").append(')') }
}
