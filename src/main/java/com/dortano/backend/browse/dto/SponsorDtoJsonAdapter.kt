/*
 * Reads and writes SponsorDto as a JSON object through Moshi's streaming API. fromJson walks the
 * keys, matches each against the nine-name table by position, stores the value in a nullable local
 * and skips unknown keys. After the closing brace it builds the DTO, throwing if id, type or
 * images never arrived. toJson writes all nine keys back in table order.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.JsonUtil

public class SponsorDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SponsorDto>() {
  /**
   * Positions 0 to 8 must line up with the when branches in fromJson. For example,
   * campaignTrackingId is 5 and createdDate is 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "name", "title",
      "images", "campaignTrackingId", "createdDate", "pixelFreeWheelUrl", "pixelThirdpartyUrl")

  /**
   * Reused for both required strings, id and type; null is rejected at each call site, not by the
   * adapter.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Reads and writes all five optional strings: name, title, campaignTrackingId and both pixel
   * URLs.
   */
  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "images")

  /**
   * Boxed Long, so a JSON null for createdDate yields a Kotlin null rather than an error.
   */
  private val createdDateAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "createdDate")

  /**
   * An explicit JSON null for id, type or images throws unexpectedNull during the loop, while an
   * absent key throws missingProperty afterwards. A repeated key overwrites the earlier value.
   */
  public override fun fromJson(reader: JsonReader): SponsorDto {
    var id: String? = null
    var type: String? = null
    var name: String? = null
    var title: String? = null
    var images: List<ImageDto>? = null
    var campaignTrackingId: String? = null
    var createdDate: Long? = null
    var pixelFreeWheelUrl: String? = null
    var pixelThirdpartyUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> name = nameAdapter.fromJson(reader)
        3 -> title = nameAdapter.fromJson(reader)
        4 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
            reader)
        5 -> campaignTrackingId = nameAdapter.fromJson(reader)
        6 -> createdDate = createdDateAdapter.fromJson(reader)
        7 -> pixelFreeWheelUrl = nameAdapter.fromJson(reader)
        8 -> pixelThirdpartyUrl = nameAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing required fields are checked in the order id, type, images, so only the first absent
    // one appears in the error.
    return SponsorDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        name = name,
        title = title,
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        campaignTrackingId = campaignTrackingId,
        createdDate = createdDate,
        pixelFreeWheelUrl = pixelFreeWheelUrl,
        pixelThirdpartyUrl = pixelThirdpartyUrl
    )
  }

  /**
   * Rejects a null value_ instead of writing JSON null, and writes optional properties even when
   * they are null.
   */
  public override fun toJson(writer: JsonWriter, value_: SponsorDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    idAdapter.toJson(writer, value_.type)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("title")
    nameAdapter.toJson(writer, value_.title)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("campaignTrackingId")
    nameAdapter.toJson(writer, value_.campaignTrackingId)
    writer.name("createdDate")
    createdDateAdapter.toJson(writer, value_.createdDate)
    writer.name("pixelFreeWheelUrl")
    nameAdapter.toJson(writer, value_.pixelFreeWheelUrl)
    writer.name("pixelThirdpartyUrl")
    nameAdapter.toJson(writer, value_.pixelThirdpartyUrl)
    writer.endObject()
  }

  /**
   * 32 characters is the exact length: 21 for GeneratedJsonAdapter(, 10 for SponsorDto and 1 for
   * the parenthesis.
   */
  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SponsorDto").append(')') }
}
