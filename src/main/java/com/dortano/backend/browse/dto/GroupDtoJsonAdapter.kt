/*
 * Converts GroupDto to and from a JSON object with Moshi. One String adapter serves both required
 * keys, and a nullable one serves the three optional strings. fromJson scans keys in any order
 * into locals, skips unknown ones and builds the object after endObject, so id and type must each
 * appear with a non-null value. toJson writes all seven names in a fixed order.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class GroupDtoJsonAdapter(moshi: Moshi) : JsonAdapter<GroupDto>() {
  /**
   * Branch numbers in fromJson are positions in this list, so id is 0 and assetCampaign is 6.
   * Reordering the names means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug",
      "sectionNavigation", "rails", "assetCampaign")

  /**
   * This adapter backs both required keys, id and type. A JSON null comes back as null and is
   * rejected by the callers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atomId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val railsIdsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "railsIds")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> =
      moshi.adapter(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

  @Suppress("SuspiciousCollectionReassignment")
  override fun fromJson(reader: JsonReader): GroupDto {
    var atomId: String? = null
    var type: String? = null
    var title: String? = null
    var slug: String? = null
    var sectionNavigation: String? = null
    var railsIds: List<String>? = null
    var assetCampaign: AssetSponsorDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} fails here with unexpectedNull, whereas {} with no id fails
        // later with missingProperty.
        0 -> atomId = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("atomId", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> slug = nullableStringAdapter.fromJson(reader)
        4 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        // A null or absent rails key leaves railsIds null rather than an empty list.
        5 -> railsIds = railsIdsAdapter.fromJson(reader)
        6 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return GroupDto(
        atomId = atomId ?: throw JsonUtil.missingProperty("atomId", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        sectionNavigation = sectionNavigation,
        railsIds = railsIds,
        assetCampaign = assetCampaign
    )
  }

  override fun toJson(writer: JsonWriter, value_: GroupDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("rails")
    // Null optional values are still passed to the writer, and whether they appear in the output
    // depends on its serializeNulls setting.
    railsIdsAdapter.toJson(writer, value_.railsIds)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.endObject()
  }

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("GroupDto").append(')')
  }
}
