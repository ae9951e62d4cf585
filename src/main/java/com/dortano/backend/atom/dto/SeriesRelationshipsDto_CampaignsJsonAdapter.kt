/*
 * Reads and writes the campaigns relationship as a JSON object with one data key holding a list of
 * SponsorDto. The list itself is handled by a Moshi adapter built once for List<SponsorDto>, and
 * any key other than data is skipped while reading.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantVisibilityModifier")
public class SeriesRelationshipsDto_CampaignsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.Campaigns>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  /**
   * The parameterized type keeps SponsorDto as the element type, which a plain List class token
   * would lose to erasure.
   */
  private val listOfSponsorDtoAdapter: JsonAdapter<List<SponsorDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SponsorDto::class.java),
      emptySet(), "data")

  /**
   * An object without a data key, such as {}, yields Campaigns(data = null).
   */
  public override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.Campaigns {
    var data: List<SponsorDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data = listOfSponsorDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeriesRelationshipsDto.Campaigns(
        data = data
    )
  }

  /**
   * The data key is written even when data is null.
   */
  public override fun toJson(writer: JsonWriter, value: SeriesRelationshipsDto.Campaigns?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfSponsorDtoAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  /**
   * 54 is 21 for the prefix, 32 for SeriesRelationshipsDto.Campaigns and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("SeriesRelationshipsDto.Campaigns").append(')') }
}
