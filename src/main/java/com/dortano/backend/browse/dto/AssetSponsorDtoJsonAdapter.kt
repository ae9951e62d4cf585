/*
 * Converts AssetSponsorDto to and from JSON, passing each field to one of five adapters that are
 * fetched from the Moshi instance when this adapter is built. fromJson collects the fields into
 * local nullable variables in any key order. It builds the DTO once the object ends and requires
 * that id and type are present and non-null. toJson writes all ten names in a fixed order and
 * refuses a null DTO.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AssetSponsorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AssetSponsorDto>() {
  /**
   * Order matters here: the index of each name is what selectName returns and what the when
   * branches in fromJson match on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "id",
    "type",
    "createdDate",
    "images",
    "campaignTrackingId",
    "name",
    "pixelFreeWheelUrl",
    "pixelThirdpartyUrl",
    "title",
    "placement",
  )

  /**
   * Used for both id and type. Its result is checked for null at each read, because a JSON null
   * for either field is rejected.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(
    String::class.java,
    emptySet(),
    "id",
  )

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
    Long::class.javaObjectType,
    emptySet(),
    "createdDate",
  )

  private val imageListAdapter: JsonAdapter<List<ImageDto>?> = moshi.adapter(
    Types.newParameterizedType(List::class.java, ImageDto::class.java),
    emptySet(),
    "images",
  )

  /**
   * Shared by the five optional string fields, which differ only in their key.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(
    String::class.java,
    emptySet(),
    "campaignTrackingId",
  )

  private val placementAdapter: JsonAdapter<AssetSponsorDto.PlacementDto?> = moshi.adapter(
    AssetSponsorDto.PlacementDto::class.java,
    emptySet(),
    "placement",
  )

  override fun fromJson(reader: JsonReader): AssetSponsorDto {
    var id: String? = null
    var type: String? = null
    var createdDate: Long? = null
    var images: List<ImageDto>? = null
    var campaignTrackingId: String? = null
    var name: String? = null
    var pixelFreeWheelUrl: String? = null
    var pixelThirdpartyUrl: String? = null
    var title: String? = null
    var placement: AssetSponsorDto.PlacementDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id fails here at once, before the rest of the object is read.
        0 -> id = stringAdapter.fromJson(reader)
          ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader)
          ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> createdDate = longAdapter.fromJson(reader)
        3 -> images = imageListAdapter.fromJson(reader)
        4 -> campaignTrackingId = optionalStringAdapter.fromJson(reader)
        5 -> name = optionalStringAdapter.fromJson(reader)
        6 -> pixelFreeWheelUrl = optionalStringAdapter.fromJson(reader)
        7 -> pixelThirdpartyUrl = optionalStringAdapter.fromJson(reader)
        8 -> title = optionalStringAdapter.fromJson(reader)
        9 -> placement = placementAdapter.fromJson(reader)
        -1 -> {
          // Names not in options are consumed along with their values and otherwise ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run only after endObject. An object like {"type":"x"} passes the loop but fails
    // here because id is missing, while optional fields that were never set stay null.
    return AssetSponsorDto(
      id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
      type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
      createdDate = createdDate,
      images = images,
      campaignTrackingId = campaignTrackingId,
      name = name,
      pixelFreeWheelUrl = pixelFreeWheelUrl,
      pixelThirdPartyUrl = pixelThirdpartyUrl,
      title = title,
      placement = placement,
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value_: AssetSponsorDto?,
  ) {
    // A null DTO is rejected rather than written as JSON null, so callers need nullSafe() on this
    // adapter to write one.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("createdDate")
    longAdapter.toJson(writer, value_.createdDate)
    writer.name("images")
    imageListAdapter.toJson(writer, value_.images)
    writer.name("campaignTrackingId")
    optionalStringAdapter.toJson(writer, value_.campaignTrackingId)
    writer.name("name")
    optionalStringAdapter.toJson(writer, value_.name)
    writer.name("pixelFreeWheelUrl")
    optionalStringAdapter.toJson(writer, value_.pixelFreeWheelUrl)
    // The key is written as pixelThirdpartyUrl, matching the read side, even though the property
    // is named pixelThirdPartyUrl.
    writer.name("pixelThirdpartyUrl")
    optionalStringAdapter.toJson(writer, value_.pixelThirdPartyUrl)
    writer.name("title")
    optionalStringAdapter.toJson(writer, value_.title)
    writer.name("placement")
    placementAdapter.toJson(writer, value_.placement)
    writer.endObject()
  }

  override fun toString(): String = buildString(capacity = 37) {
    append("GeneratedJsonAdapter(").append("AssetSponsorDto").append(')')
  }
}
