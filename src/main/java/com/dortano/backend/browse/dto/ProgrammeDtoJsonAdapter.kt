/*
 * Converts ProgrammeDto to and from a JSON object with Moshi. It uses one field adapter per value
 * type, each obtained from the Moshi instance at construction. fromJson walks the object's keys
 * and matches each one against options by index. It decodes each value into a local and builds the
 * DTO only after the object is closed, so required keys are checked once the whole object has been
 * read. toJson writes all 36 keys in the same order as options, under the same key names that
 * fromJson matches. Exactly four keys are required: id, type, images and providerVariantId.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ProgrammeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProgrammeDto>() {
  /**
   * The order of these names fixes the indices returned by reader.selectName(options) in fromJson.
   * Inserting or reordering a name moves every branch after it, so the when cases must be
   * renumbered with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title",
      "slug", "classification", "genreList", "sectionNavigation", "images", "ottCertificate",
      "synopsisShort", "synopsisLong", "channel", "duration", "formats", "programmeUuid",
      "seriesUuid", "providerVariantId", "placementTags", "contentSegments", "privacyRestrictions",
      "advisory", "ageRating", "badging", "isKidsContent", "runtime", "alternativeDate",
      "providerId", "year", "fanCriticRatings", "trailers", "upcoming", "assetCampaign", "boundId",
      "unboundId", "facts", "drareLia")

  /**
   * Non-null String adapter shared by the three required string keys id, type and
   * providerVariantId. The last argument is the Kotlin property name "atomId", not a JSON key.
   */
  private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atomId")

  /**
   * Nullable String adapter reused for all thirteen optional string keys, from title and slug
   * through runtime, providerId, boundId and unboundId. A JSON null and a missing key both leave
   * such a property null.
   */
  private val titleAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val genreListAdapter: JsonAdapter<List<GenreListDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      GenreListDto::class.java), emptySet(), "genreList")

  /**
   * Declared non-null, yet fromJson still checks its result against null. A JSON null under images
   * reaches that check instead of producing a list.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ImageDto::class.java), emptySet(), "images")

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      PlacementTagsDto::class.java), emptySet(), "placementTags")

  /**
   * Also decodes and encodes privacyRestrictions, which has the same List<String> shape.
   */
  private val contentSegmentsAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "contentSegments")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AdvisoryDto::class.java), emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  /**
   * Also serves the upcoming key, since both are nullable Booleans; absence and JSON null both
   * give null.
   */
  private val isKidsContentAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isKidsContent")

  private val alternativeDateAdapter: JsonAdapter<List<AlternativeDateDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      AlternativeDateDto::class.java), emptySet(), "alternativeDate")

  private val yearAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "year")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRatingDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      FanCriticRatingDto::class.java), emptySet(), "fanCriticRatings")

  private val trailersAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      ShortFormDto::class.java), emptySet(), "trailers")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> = moshi.adapter(AssetSponsorDto::class.java,
      emptySet(), "assetCampaign")

  private val factsAdapter: JsonAdapter<List<FactsDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      FactsDto::class.java), emptySet(), "facts")

  private val drareLiaAdapter: JsonAdapter<DrareLiaDto?> = moshi.adapter(DrareLiaDto::class.java,
      emptySet(), "drareLia")

  /**
   * Capacity 34 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 12 for
   * "ProgrammeDto" and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ProgrammeDto").append(')')
  }

  /**
   * Reads exactly one JSON object into locals that all start as null. Each matched key simply
   * overwrites its local, so a key repeated in the input keeps only its last value. For a required
   * key, a later null fails even if an earlier value was valid.
   */
  public override fun fromJson(reader: JsonReader): ProgrammeDto? {
      var atomId: String? = null
      var type: String? = null
      var title: String? = null
      var slug: String? = null
      var classification: String? = null
      var genreList: List<GenreListDto>? = null
      var sectionNavigation: String? = null
      var images: List<ImageDto>? = null
      var ottCertificate: String? = null
      var synopsisShort: String? = null
      var synopsisLong: String? = null
      var channel: ChannelDto? = null
      var duration: DurationDto? = null
      var formats: FormatsDto? = null
      var programmeUuid: String? = null
      var seriesUuid: String? = null
      var providerVariantId: String? = null
      var placementTags: List<PlacementTagsDto>? = null
      var contentSegments: List<String>? = null
      var privacyRestrictions: List<String>? = null
      var advisory: List<AdvisoryDto>? = null
      var ageRating: AgeRatingDto? = null
      var badging: BadgingDto? = null
      var isKidsContent: Boolean? = null
      var runtime: String? = null
      var alternativeDate: List<AlternativeDateDto>? = null
      var providerId: String? = null
      var year: Int? = null
      var fanCriticRatings: List<FanCriticRatingDto>? = null
      var trailers: List<ShortFormDto>? = null
      var upcoming: Boolean? = null
      var assetCampaign: AssetSponsorDto? = null
      var boundId: String? = null
      var unboundId: String? = null
      var facts: List<FactsDto>? = null
      var drareLia: DrareLiaDto? = null
      reader.beginObject()
      while (reader.hasNext()) {
        // selectName returns the key's index in options, or -1 without consuming the name when the
        // key is not listed. For example, "year" gives 27 and lands in the year branch.
        when (reader.selectName(options)) {
          0 -> {
            // A present id holding JSON null fails here at once; the error names both the Kotlin
            // property atomId and the JSON key id. An absent id is only caught later, in the
            // constructor call.
            atomId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atomId", "id", reader)
          }

          1 -> {
            type = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
          }

          2 -> {
            title = titleAdapter.fromJson(reader)
          }

          3 -> {
            slug = titleAdapter.fromJson(reader)
          }

          4 -> {
            classification = titleAdapter.fromJson(reader)
          }

          5 -> {
            genreList = genreListAdapter.fromJson(reader)
          }

          6 -> {
            sectionNavigation = titleAdapter.fromJson(reader)
          }

          7 -> {
            // images is required just like id, so an explicit null fails here rather than leaving
            // the property empty.
            images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
          }

          8 -> {
            ottCertificate = titleAdapter.fromJson(reader)
          }

          9 -> {
            synopsisShort = titleAdapter.fromJson(reader)
          }

          10 -> {
            synopsisLong = titleAdapter.fromJson(reader)
          }

          11 -> {
            channel = channelAdapter.fromJson(reader)
          }

          12 -> {
            duration = durationAdapter.fromJson(reader)
          }

          13 -> {
            formats = formatsAdapter.fromJson(reader)
          }

          14 -> {
            programmeUuid = titleAdapter.fromJson(reader)
          }

          15 -> {
            seriesUuid = titleAdapter.fromJson(reader)
          }

          16 -> {
            providerVariantId = atomIdAdapter.fromJson(reader) ?: throw
                JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
          }

          17 -> {
            placementTags = placementTagsAdapter.fromJson(reader)
          }

          18 -> {
            contentSegments = contentSegmentsAdapter.fromJson(reader)
          }

          19 -> {
            privacyRestrictions = contentSegmentsAdapter.fromJson(reader)
          }

          20 -> {
            advisory = advisoryAdapter.fromJson(reader)
          }

          21 -> {
            ageRating = ageRatingAdapter.fromJson(reader)
          }

          22 -> {
            badging = badgingAdapter.fromJson(reader)
          }

          23 -> {
            isKidsContent = isKidsContentAdapter.fromJson(reader)
          }

          24 -> {
            runtime = titleAdapter.fromJson(reader)
          }

          25 -> {
            alternativeDate = alternativeDateAdapter.fromJson(reader)
          }

          26 -> {
            providerId = titleAdapter.fromJson(reader)
          }

          27 -> {
            year = yearAdapter.fromJson(reader)
          }

          28 -> {
            fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
          }

          29 -> {
            trailers = trailersAdapter.fromJson(reader)
          }

          30 -> {
            // upcoming is read with the Boolean adapter labelled isKidsContent; only the adapter's
            // type matters for the value.
            upcoming = isKidsContentAdapter.fromJson(reader)
          }

          31 -> {
            assetCampaign = assetCampaignAdapter.fromJson(reader)
          }

          32 -> {
            boundId = titleAdapter.fromJson(reader)
          }

          33 -> {
            unboundId = titleAdapter.fromJson(reader)
          }

          34 -> {
            facts = factsAdapter.fromJson(reader)
          }

          35 -> {
            drareLia = drareLiaAdapter.fromJson(reader)
          }

          -1 -> {
            // An unlisted key and its whole value, nested or not, are discarded so the loop lands
            // on the next key. Unknown keys therefore never cause an error.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      // Consuming the closing brace before building the DTO leaves the reader positioned after
      // this object for whatever encloses it.
      reader.endObject()
      // Required keys that never appeared throw from JsonUtil.missingProperty here, checked in
      // argument order. With both id and images absent, the error names atomId. Every other
      // property passes through as decoded, and is null when absent.
      return ProgrammeDto(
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
        providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId", "providerVariantId",
            reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        badging = badging,
        isKidsContent = isKidsContent,
        runtime = runtime,
        alternativeDate = alternativeDate,
        providerId = providerId,
        year = year,
        fanCriticRatings = fanCriticRatings,
        trailers = trailers,
        upcoming = upcoming,
        assetCampaign = assetCampaign,
        boundId = boundId,
        unboundId = unboundId,
        facts = facts,
        drareLia = drareLia,
      )
    }

  /**
   * Calls name for every one of the 36 keys, even when the value is null. How a null is written is
   * left to the field adapter and the writer. Each value goes through the same adapter the
   * fromJson branch with the matching index uses.
   */
  public override fun toJson(writer: JsonWriter, value_: ProgrammeDto?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options order, each under its JSON name; for example, atomId is written
    // under "id", so fromJson reads it back at index 0.
    writer.beginObject()
    writer.name("id")
    atomIdAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    atomIdAdapter.toJson(writer, value_.type)
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("slug")
    titleAdapter.toJson(writer, value_.slug)
    writer.name("classification")
    titleAdapter.toJson(writer, value_.classification)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("sectionNavigation")
    titleAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ottCertificate")
    titleAdapter.toJson(writer, value_.ottCertificate)
    writer.name("synopsisShort")
    titleAdapter.toJson(writer, value_.synopsisShort)
    writer.name("synopsisLong")
    titleAdapter.toJson(writer, value_.synopsisLong)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("programmeUuid")
    titleAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesUuid")
    titleAdapter.toJson(writer, value_.seriesUuid)
    writer.name("providerVariantId")
    atomIdAdapter.toJson(writer, value_.providerVariantId)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("contentSegments")
    contentSegmentsAdapter.toJson(writer, value_.contentSegments)
    writer.name("privacyRestrictions")
    contentSegmentsAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("isKidsContent")
    isKidsContentAdapter.toJson(writer, value_.isKidsContent)
    writer.name("runtime")
    titleAdapter.toJson(writer, value_.runtime)
    writer.name("alternativeDate")
    alternativeDateAdapter.toJson(writer, value_.alternativeDate)
    writer.name("providerId")
    titleAdapter.toJson(writer, value_.providerId)
    writer.name("year")
    yearAdapter.toJson(writer, value_.year)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value_.trailers)
    writer.name("upcoming")
    isKidsContentAdapter.toJson(writer, value_.upcoming)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.name("boundId")
    titleAdapter.toJson(writer, value_.boundId)
    writer.name("unboundId")
    titleAdapter.toJson(writer, value_.unboundId)
    writer.name("facts")
    factsAdapter.toJson(writer, value_.facts)
    writer.name("drareLia")
    drareLiaAdapter.toJson(writer, value_.drareLia)
    writer.endObject()
  }
}
