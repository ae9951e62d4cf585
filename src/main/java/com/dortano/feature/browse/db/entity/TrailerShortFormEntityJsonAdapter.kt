/*
 * Converts a TrailerShortFormEntity to and from a JSON object with Moshi, mapping snake_case keys
 * such as "genre_list" onto the entity's properties. Nested values are handed to per-type
 * adapters, which are looked up once when this adapter is built and reused on every call. fromJson
 * collects each recognised key into a nullable local and skips unknown keys. It builds the entity
 * only after the whole object has been read, so required fields are checked at that point. toJson
 * writes the same keys in the same fixed order as the options table.
 */
package com.dortano.feature.browse.db.entity

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance is used only to resolve the nested adapters below; it is not kept as a field.
 */
public class TrailerShortFormEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrailerShortFormEntity>() {
  /**
   * A name's position in this list is the number selectName returns, and the when branches in
   * fromJson match on those numbers. Inserting or reordering a name here shifts every branch after
   * it unless those branches are renumbered too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug",
      "classification", "genre_list", "section_navigation", "images", "ott_certificate",
      "synopsis_short", "synopsis_long", "channel", "duration", "formats", "programme_uuid",
      "series_uuid", "provider_variant_id", "placement_tags", "content_segments",
      "privacy_restrictions", "advisory", "age_rating", "is_kids_content", "runtime",
      "asset_campaign")

  /**
   * The non-null String adapter is shared by id, type and provider_variant_id. A JSON null read
   * through it comes back as null, and the caller turns that into an unexpectedNull error.
   */
  private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "atomId")

  /**
   * Every optional string key uses this adapter, so a JSON null simply leaves the property null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  private val genreListAdapter: JsonAdapter<List<GenreListEntity?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListEntity::class.java), emptySet(), "genreList")

  private val imagesAdapter: JsonAdapter<List<ImageJsonEntity>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageJsonEntity::class.java), emptySet(), "images")

  private val channelAdapter: JsonAdapter<ChannelJsonEntity?> =
      moshi.adapter(ChannelJsonEntity::class.java, emptySet(), "channel")

  private val durationAdapter: JsonAdapter<DurationEntity?> =
      moshi.adapter(DurationEntity::class.java, emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsJsonEntity?> =
      moshi.adapter(FormatsJsonEntity::class.java, emptySet(), "formats")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTagJsonEntity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTagJsonEntity::class.java), emptySet(),
      "placementTags")

  /**
   * One adapter serves both content_segments and privacy_restrictions, since both are lists of
   * nullable strings.
   */
  private val stringListAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "contentSegments")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryJsonEntity>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryJsonEntity::class.java), emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingEntity?> =
      moshi.adapter(AgeRatingEntity::class.java, emptySet(), "ageRating")

  /**
   * javaObjectType asks for a boxed Boolean, so an absent or null is_kids_content stays null
   * instead of becoming false.
   */
  private val isKidsContentAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isKidsContent")

  private val assetCampaignAdapter: JsonAdapter<AssetJsonCampaignEntity?> =
      moshi.adapter(AssetJsonCampaignEntity::class.java, emptySet(), "assetCampaign")

  /**
   * A capacity of 44 is exactly the length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 22 for the entity name and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("TrailerShortFormEntity").append(')')
  }

  public override fun fromJson(reader: JsonReader): TrailerShortFormEntity {
    // Every key starts as null, so after the loop a null required field means the key was never
    // seen. A key that appears twice keeps the last value read.
    var atomId: String? = null
    var type: String? = null
    var title: String? = null
    var slug: String? = null
    var classification: String? = null
    var genreList: List<GenreListEntity?>? = null
    var sectionNavigation: String? = null
    var images: List<ImageJsonEntity>? = null
    var ottCertificate: String? = null
    var synopsisShort: String? = null
    var synopsisLong: String? = null
    var channel: ChannelJsonEntity? = null
    var duration: DurationEntity? = null
    var formats: FormatsJsonEntity? = null
    var programmeUuid: String? = null
    var seriesUuid: String? = null
    var providerVariantId: String? = null
    var placementTags: List<PlacementTagJsonEntity>? = null
    var contentSegments: List<String?>? = null
    var privacyRestrictions: List<String?>? = null
    var advisory: List<AdvisoryJsonEntity>? = null
    var ageRating: AgeRatingEntity? = null
    var isKidsContent: Boolean? = null
    var runtime: String? = null
    var assetCampaign: AssetJsonCampaignEntity? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name that is not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Both the name and its value must be consumed; otherwise the next hasNext or selectName
          // would land on the unknown value.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit "id": null fails here at once with unexpectedNull, before the rest of the
        // object is read. The error takes the Kotlin name first and the JSON key second.
        0 -> atomId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atomId", "id", reader)
        1 -> type = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> title = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        4 -> classification = stringAdapter.fromJson(reader)
        5 -> genreList = genreListAdapter.fromJson(reader)
        6 -> sectionNavigation = stringAdapter.fromJson(reader)
        // Unlike genre_list, images is required. An explicit null fails here, while an absent key
        // fails later as missingProperty.
        7 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
        8 -> ottCertificate = stringAdapter.fromJson(reader)
        9 -> synopsisShort = stringAdapter.fromJson(reader)
        10 -> synopsisLong = stringAdapter.fromJson(reader)
        11 -> channel = channelAdapter.fromJson(reader)
        12 -> duration = durationAdapter.fromJson(reader)
        13 -> formats = formatsAdapter.fromJson(reader)
        14 -> programmeUuid = stringAdapter.fromJson(reader)
        15 -> seriesUuid = stringAdapter.fromJson(reader)
        16 -> providerVariantId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerVariantId",
            "provider_variant_id", reader)
        17 -> placementTags = placementTagsAdapter.fromJson(reader)
        18 -> contentSegments = stringListAdapter.fromJson(reader)
        19 -> privacyRestrictions = stringListAdapter.fromJson(reader)
        // A null or absent advisory is kept as null rather than an empty list, so readers of the
        // entity must handle null.
        20 -> advisory = advisoryAdapter.fromJson(reader)
        21 -> ageRating = ageRatingAdapter.fromJson(reader)
        22 -> isKidsContent = isKidsContentAdapter.fromJson(reader)
        23 -> runtime = stringAdapter.fromJson(reader)
        24 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
        else -> continue
      }
    }
    // This consumes the closing brace, leaving the reader positioned after the object for whatever
    // the caller reads next.
    reader.endObject()
    // Required keys are checked only here, after endObject. For
    // {"id":"a","type":"clip","images":[]}, the loop fills atomId, type and images, but
    // providerVariantId is still null. missingProperty("providerVariantId", "provider_variant_id")
    // is therefore thrown and no entity is built.
    return TrailerShortFormEntity(
        atomId = atomId ?: throw JsonUtil.missingProperty("atomId", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        classification = classification,
        genreList = genreList,
        sectionNavigation = sectionNavigation,
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        ottCertificate = ottCertificate,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        channel = channel,
        duration = duration,
        formats = formats,
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId",
            "provider_variant_id", reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        isKidsContent = isKidsContent,
        runtime = runtime,
        assetCampaign = assetCampaign,
    )
  }

  /**
   * All 25 keys are written in the options order. Whether a null optional value is written as null
   * or dropped along with its name depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: TrailerShortFormEntity?) {
    if (value_ == null) {
      // A null entity is rejected; callers that want a JSON null must wrap the adapter with
      // nullSafe(), as the message says.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // Required fields go through the same non-null String adapter used for reading, so id, type
    // and provider_variant_id round-trip under the same keys.
    atomIdAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    atomIdAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("classification")
    stringAdapter.toJson(writer, value_.classification)
    writer.name("genre_list")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("section_navigation")
    stringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ott_certificate")
    stringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("synopsis_short")
    stringAdapter.toJson(writer, value_.synopsisShort)
    writer.name("synopsis_long")
    stringAdapter.toJson(writer, value_.synopsisLong)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("programme_uuid")
    stringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("series_uuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("provider_variant_id")
    atomIdAdapter.toJson(writer, value_.providerVariantId)
    writer.name("placement_tags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("content_segments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.name("privacy_restrictions")
    stringListAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("age_rating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("is_kids_content")
    // A null here follows the same serializeNulls rule as the other optional fields, so a reader
    // of the output cannot tell a null from an absent key.
    isKidsContentAdapter.toJson(writer, value_.isKidsContent)
    writer.name("runtime")
    stringAdapter.toJson(writer, value_.runtime)
    writer.name("asset_campaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.endObject()
  }
}
