/*
 * Converts a JSON object with optional "campaigns", "images" and "items" members to and from
 * RailRelationshipsDto, handing each member to the Moshi adapter for its nested type. fromJson
 * keeps the three values in locals while it walks the object's names, and builds the DTO only
 * after endObject, so the members may arrive in any order. toJson writes them back in a fixed
 * order.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.RailRelationshipsDto.Campaigns
import com.dortano.backend.atom.dto.RailRelationshipsDto.Images
import com.dortano.backend.atom.dto.RailRelationshipsDto.Items
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RailRelationshipsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<RailRelationshipsDto>() {
  /**
   * selectName returns a position in this list, so its order must match the 0, 1 and 2 branches in
   * fromJson.
   */
  private val options: Options = Options.of("campaigns", "images", "items")

  private val nullableCampaignsAdapter: JsonAdapter<Campaigns?> =
      moshi.adapter(Campaigns::class.java, emptySet(), "campaigns")

  private val nullableImagesAdapter: JsonAdapter<Images?> =
      moshi.adapter(Images::class.java, emptySet(), "images")

  private val nullableItemsAdapter: JsonAdapter<Items?> =
      moshi.adapter(Items::class.java, emptySet(), "items")

  /**
   * The capacity 42 is the exact length of "GeneratedJsonAdapter(RailRelationshipsDto)": 21 + 20 +
   * 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("RailRelationshipsDto").append(')') }

  override fun fromJson(reader: JsonReader): RailRelationshipsDto {
    var campaigns: Campaigns? = null
    var images: Images? = null
    var items: Items? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the earlier value, so an object whose last "items" is null ends
      // with items null. An absent name leaves its field null.
      when (reader.selectName(options)) {
        0 -> campaigns = nullableCampaignsAdapter.fromJson(reader)
        1 -> images = nullableImagesAdapter.fromJson(reader)
        2 -> items = nullableItemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RailRelationshipsDto(
        campaigns = campaigns,
        images = images,
        items = items
    )
  }

  override fun toJson(writer: JsonWriter, value_: RailRelationshipsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("campaigns")
    nullableCampaignsAdapter.toJson(writer, value_.campaigns)
    writer.name("images")
    nullableImagesAdapter.toJson(writer, value_.images)
    writer.name("items")
    nullableItemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
