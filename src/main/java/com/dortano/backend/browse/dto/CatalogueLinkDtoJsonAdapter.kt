/*
 * Converts CatalogueLinkDto to and from JSON with Moshi. The constructor resolves one delegate
 * adapter per distinct value type. fromJson routes each key through the options table into a local
 * variable and builds the DTO once the object closes. toJson writes every property back under the
 * same keys, in the same fixed order. Delegates are shared between properties of the same type, so
 * one nullable string adapter serves most text fields. Only atomId (JSON key "id"), type and
 * images are required; every other property may be absent or null.
 */
package com.dortano.backend.browse.dto

import util.JsonUtil.missingProperty
import util.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance must supply adapters for ImageDto, LinkInfoDto, SponsorDto, BadgingDto,
 * AssetSponsorDto and ShortFormDto. Those lookups run once here, and the results are reused for
 * every read and write.
 */
internal class CatalogueLinkDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CatalogueLinkDto>() {
  /**
   * fromJson depends on this key order, because selectName returns the position of the matched
   * key: index 0 is "id" and 25 is "contentExperienceFeatures". Inserting or reordering a key here
   * without renumbering the when branches would send values into the wrong variables. Keys not in
   * this list yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "linkId",
      "slug", "image", "images", "sectionNavigation", "catalogueType", "colorDominant",
      "colorSecondary", "colorUnfocus", "linkInfo", "linkIdRank", "contentSegments",
      "campaigns", "maxItems", "orientation", "uri", "externalUrl", "tagline", "tileImageUrl",
      "badging", "assetCampaign", "trailers", "contentExperienceFeatures")

  /**
   * Non-null String adapter shared by id and type. Both branches that use it still check its
   * result for null and reject a JSON null.
   */
  private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atomId")

  /**
   * Nullable string adapter reused for every optional text property: title, linkId, slug,
   * sectionNavigation, catalogueType, the three colour fields, orientation, uri, externalUrl,
   * tagline and tileImageUrl.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val imageAdapter: JsonAdapter<ImageDto?> = moshi.adapter(ImageDto::class.java,
      emptySet(), "image")

  /**
   * images is required and non-null, so this list adapter is typed List<ImageDto>, and fromJson
   * rejects a JSON null for it.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter<List<ImageDto>>(Types.newParameterizedType(List::class.java, ImageDto::class.java),
      emptySet(), "images")

  private val linkInfoAdapter: JsonAdapter<LinkInfoDto?> =
      moshi.adapter(LinkInfoDto::class.java, emptySet(), "linkInfo")

  /**
   * Uses the boxed Int (javaObjectType) so the value can be null. Shared by linkIdRank and
   * maxItems.
   */
  private val linkIdRankAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "linkIdRank")

  /**
   * List<String> adapter shared by contentSegments and contentExperienceFeatures.
   */
  private val contentSegmentsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(), "contentSegments")

  private val campaignsAdapter: JsonAdapter<List<SponsorDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, SponsorDto::class.java),
          emptySet(), "campaigns")

  private val badgingAdapter: JsonAdapter<BadgingDto?> =
      moshi.adapter(BadgingDto::class.java, emptySet(), "badging")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> =
      moshi.adapter(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

  private val trailersAdapter: JsonAdapter<List<ShortFormDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, ShortFormDto::class.java),
          emptySet(), "trailers")

  /**
   * The capacity 38 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 16 for "CatalogueLinkDto" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CatalogueLinkDto").append(')')
  }

  /**
   * Each local starts as null, so after the loop null means the key never appeared or held null. A
   * repeated key overwrites the earlier value, so the last occurrence wins. A required field fails
   * in one of two ways: a present null throws unexpectedNull inside the loop, while an absent key
   * throws missingProperty when the DTO is built.
   */
  override fun fromJson(reader: JsonReader): CatalogueLinkDto {
    var atomId: String? = null
    var type: String? = null
    var title: String? = null
    var linkId: String? = null
    var slug: String? = null
    var image: ImageDto? = null
    var images: List<ImageDto>? = null
    var sectionNavigation: String? = null
    var catalogueType: String? = null
    var colorDominant: String? = null
    var colorSecondary: String? = null
    var colorUnfocus: String? = null
    var linkInfo: LinkInfoDto? = null
    var linkIdRank: Int? = null
    var contentSegments: List<String>? = null
    var campaigns: List<SponsorDto>? = null
    var maxItems: Int? = null
    var orientation: String? = null
    var uri: String? = null
    var externalUrl: String? = null
    var tagline: String? = null
    var tileImageUrl: String? = null
    var badging: BadgingDto? = null
    var assetCampaign: AssetSponsorDto? = null
    var trailers: List<ShortFormDto>? = null
    var contentExperienceFeatures: List<String>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The JSON key "id" fills the atomId property. Both names are passed so the error can
        // report the property and the key.
        0 -> atomId = atomIdAdapter.fromJson(reader) ?: throw unexpectedNull("atomId", "id", reader)
        1 -> type = atomIdAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        2 -> title = titleAdapter.fromJson(reader)
        3 -> linkId = titleAdapter.fromJson(reader)
        4 -> slug = titleAdapter.fromJson(reader)
        5 -> image = imageAdapter.fromJson(reader)
        6 -> images = imagesAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images",
            reader)
        7 -> sectionNavigation = titleAdapter.fromJson(reader)
        8 -> catalogueType = titleAdapter.fromJson(reader)
        9 -> colorDominant = titleAdapter.fromJson(reader)
        10 -> colorSecondary = titleAdapter.fromJson(reader)
        11 -> colorUnfocus = titleAdapter.fromJson(reader)
        12 -> linkInfo = linkInfoAdapter.fromJson(reader)
        13 -> linkIdRank = linkIdRankAdapter.fromJson(reader)
        14 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
        15 -> campaigns = campaignsAdapter.fromJson(reader)
        16 -> maxItems = linkIdRankAdapter.fromJson(reader)
        17 -> orientation = titleAdapter.fromJson(reader)
        18 -> uri = titleAdapter.fromJson(reader)
        19 -> externalUrl = titleAdapter.fromJson(reader)
        20 -> tagline = titleAdapter.fromJson(reader)
        21 -> tileImageUrl = titleAdapter.fromJson(reader)
        22 -> badging = badgingAdapter.fromJson(reader)
        23 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
        24 -> trailers = trailersAdapter.fromJson(reader)
        25 -> contentExperienceFeatures = contentSegmentsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unmatched key's entire value, including any nested object or
          // array, so the next hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // Required-field checks run only after the whole object is consumed, so keys such as "id" or
    // "images" may appear anywhere in the object.
    reader.endObject()
    // Optional properties are passed on as read, so an absent key and an explicit null both give
    // null.
    return CatalogueLinkDto(
        atomId = atomId ?: throw missingProperty("atomId", "id", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        title = title,
        linkId = linkId,
        slug = slug,
        image = image,
        images = images ?: throw missingProperty("images", "images", reader),
        sectionNavigation = sectionNavigation,
        catalogueType = catalogueType,
        colorDominant = colorDominant,
        colorSecondary = colorSecondary,
        colorUnfocus = colorUnfocus,
        linkInfo = linkInfo,
        linkIdRank = linkIdRank,
        contentSegments = contentSegments,
        campaigns = campaigns,
        maxItems = maxItems,
        orientation = orientation,
        uri = uri,
        externalUrl = externalUrl,
        tagline = tagline,
        tileImageUrl = tileImageUrl,
        badging = badging,
        assetCampaign = assetCampaign,
        trailers = trailers,
        contentExperienceFeatures = contentExperienceFeatures
    )
  }

  /**
   * Writes all 26 keys in the same order as the options table. Whether a null optional value
   * appears as JSON null or is dropped follows the writer's serializeNulls setting. A null DTO is
   * rejected, so a nullable field of this type needs this adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: CatalogueLinkDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // atomId is written under the key "id", matching what fromJson reads.
    atomIdAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    atomIdAdapter.toJson(writer, value_.type)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("linkId")
    titleAdapter.toJson(writer, value_.linkId)
    writer.name("slug")
    titleAdapter.toJson(writer, value_.slug)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("sectionNavigation")
    titleAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("catalogueType")
    titleAdapter.toJson(writer, value_.catalogueType)
    writer.name("colorDominant")
    titleAdapter.toJson(writer, value_.colorDominant)
    writer.name("colorSecondary")
    titleAdapter.toJson(writer, value_.colorSecondary)
    writer.name("colorUnfocus")
    titleAdapter.toJson(writer, value_.colorUnfocus)
    writer.name("linkInfo")
    linkInfoAdapter.toJson(writer, value_.linkInfo)
    writer.name("linkIdRank")
    linkIdRankAdapter.toJson(writer, value_.linkIdRank)
    writer.name("contentSegments")
    contentSegmentsAdapter.toJson(writer, value_.contentSegments)
    writer.name("campaigns")
    campaignsAdapter.toJson(writer, value_.campaigns)
    writer.name("maxItems")
    linkIdRankAdapter.toJson(writer, value_.maxItems)
    writer.name("orientation")
    titleAdapter.toJson(writer, value_.orientation)
    writer.name("uri")
    titleAdapter.toJson(writer, value_.uri)
    writer.name("externalUrl")
    titleAdapter.toJson(writer, value_.externalUrl)
    writer.name("tagline")
    titleAdapter.toJson(writer, value_.tagline)
    writer.name("tileImageUrl")
    titleAdapter.toJson(writer, value_.tileImageUrl)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value_.trailers)
    writer.name("contentExperienceFeatures")
    contentSegmentsAdapter.toJson(writer, value_.contentExperienceFeatures)
    writer.endObject()
  }
}
