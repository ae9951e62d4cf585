/*
 * Converts a JSON object to and from ProgrammeDto. The constructor resolves one Moshi adapter per
 * field type, and every read and write reuses it. Reading walks the object's keys in whatever
 * order they arrive and matches each against the options table by position. It keeps each decoded
 * value in a local variable, and only after the closing brace are the locals passed to the
 * constructor. Five properties (id, type, genreList, images and providerVariantId) reject both an
 * explicit JSON null and an absent key; every other property may be missing or null. Writing emits
 * every field in the same order as the options table.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.ContentItem
import content.ContentType
import content.PlaybackMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance is used only to resolve the field adapters below and is not kept as a
 * property. If it cannot supply an adapter for any listed type, construction of this adapter
 * fails.
 */
class ProgrammeDtoJsonAdapter constructor(
  moshi: Moshi
) : JsonAdapter<ProgrammeDto>() {
  /**
   * The position of each name is the number selectName returns for it, and fromJson's branches are
   * keyed by those numbers. Inserting, removing or reordering a name therefore means renumbering
   * every later branch. For example, "slug" is index 3 and "facts" is index 58, so there are 59
   * names. Options.of encodes the names once, up front, rather than on every read.
   */
  private val options: Options = Options.of("id", "type", "title", "slug", "sectionNavigation",
      "classification", "genres", "genreList", "images", "ottCertificate", "collectionPdp",
      "collections", "synopsis", "synopsisLong", "synopsisShort", "channel", "cast",
      "closedCaptioned", "subtitled", "directors", "description", "duration", "editorialWarningText",
      "formats", "producers", "programmeUuid", "seriesUuid", "merlinAlternateId", "providerId",
      "runtime", "year", "rating", "recommendations", "renderHint", "ratingPercentage",
      "fanCriticRatings", "providerVariantId", "placementTags", "contentSegments", "playbackMethod",
      "privacyRestrictions", "advisory", "ageRating", "audioDescribed", "trailers",
      "alternativeDate", "badging", "upcoming", "isKidsContent", "streamPosition", "meta",
      "gracenoteId", "marketingMessage", "upcomingTrailers", "deviceAvailabilities",
      "assetCampaign", "ctaSets", "ctasBucket", "facts")

  /**
   * Shared by id and providerVariantId. Moshi's String adapter hands a JSON null back as a Kotlin
   * null, so the explicit checks in fromJson are what make these two required.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * How a ContentType is spelled in JSON is decided by whatever adapter the Moshi instance
   * supplies. A null result is rejected in fromJson because type is required.
   */
  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * This single String adapter reads and writes every optional string property, including slug,
   * synopsis, runtime and marketingMessage, not only title.
   */
  private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * The parameterized List type makes Moshi build a collection adapter that delegates each element
   * to the GenreDto adapter. Unlike genreList, this list is optional.
   */
  private val genresAdapter: JsonAdapter<List<GenreDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreDto::class.java), emptySet(),
      "genres")

  /**
   * genreList is required, so a null produced here is turned into an error in fromJson. An empty
   * array still counts as present.
   */
  private val genreListAdapter: JsonAdapter<List<GenreListDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListDto::class.java),
      emptySet(), "genreList")

  /**
   * images is required in the same way as genreList; only its element type differs.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "images")

  private val collectionsAdapter: JsonAdapter<List<GroupDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GroupDto::class.java), emptySet(),
      "collections")

  private val channelAdapter: JsonAdapter<ChannelDto> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  /**
   * Reused for all five List<String> properties: cast, directors, producers, contentSegments and
   * privacyRestrictions.
   */
  private val castAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "cast")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean adapter, which accepts a JSON null,
   * whereas Moshi's primitive boolean adapter throws on null. This adapter is shared by
   * closedCaptioned, subtitled, audioDescribed, upcoming and isKidsContent.
   */
  private val closedCaptionedAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "closedCaptioned")

  private val durationAdapter: JsonAdapter<DurationDto> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsDto> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  /**
   * Boxed Integer for the same null tolerance, and also used for streamPosition. Moshi's int
   * reading accepts a whole-valued number such as 12.0 as 12 but rejects 12.5 or anything outside
   * the Int range.
   */
  private val yearAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "year")

  /**
   * Boxed Float, also used for ratingPercentage. Moshi reads a double and narrows it, and unless
   * the reader is lenient it rejects a result that becomes infinite, so 1e39, beyond Float's
   * range, fails.
   */
  private val ratingAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "rating")

  /**
   * Elements are ContentItem from the content package, resolved through the same Moshi instance as
   * the DTO types.
   */
  private val recommendationsAdapter: JsonAdapter<List<ContentItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ContentItem::class.java),
      emptySet(), "recommendations")

  private val renderHintAdapter: JsonAdapter<RenderHintDto> = moshi.adapter(RenderHintDto::class.java,
      emptySet(), "renderHint")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRatingDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRatingDto::class.java),
      emptySet(), "fanCriticRatings")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTagsDto::class.java),
      emptySet(), "placementTags")

  private val playbackMethodAdapter: JsonAdapter<PlaybackMethod> =
      moshi.adapter(PlaybackMethod::class.java, emptySet(), "playbackMethod")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  /**
   * Shared by trailers and upcomingTrailers, which are both lists of ShortFormDto.
   */
  private val trailersAdapter: JsonAdapter<List<ShortFormDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java),
      emptySet(), "trailers")

  private val alternativeDateAdapter: JsonAdapter<List<AlternativeDateDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlternativeDateDto::class.java),
      emptySet(), "alternativeDate")

  private val badgingAdapter: JsonAdapter<BadgingDto> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  private val metaAdapter: JsonAdapter<MetaDto> = moshi.adapter(MetaDto::class.java, emptySet(),
      "meta")

  private val deviceAvailabilitiesAdapter: JsonAdapter<List<DeviceAvailabilityDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DeviceAvailabilityDto::class.java),
      emptySet(), "deviceAvailabilities")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto> =
      moshi.adapter(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

  /**
   * Moshi's map adapter reads a JSON object's keys as the String keys. It throws if the same key
   * appears twice inside that nested object, unlike the outer programme object, where a repeat
   * simply overwrites.
   */
  private val ctaSetsAdapter: JsonAdapter<Map<String, CtaSetListDto>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CtaSetListDto::class.java), emptySet(), "ctaSets")

  /**
   * Same map handling as ctaSets, with CtaBucketDto values.
   */
  private val ctasBucketAdapter: JsonAdapter<Map<String, CtaBucketDto>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CtaBucketDto::class.java), emptySet(), "ctasBucket")

  private val factsAdapter: JsonAdapter<List<FactsDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FactsDto::class.java), emptySet(),
      "facts")

  /**
   * Expects the reader to be positioned at the start of an object. beginObject throws on any other
   * token, including a JSON null, so a nullable programme needs this adapter wrapped with
   * nullSafe.
   */
  override fun fromJson(reader: JsonReader): ProgrammeDto {
    reader.beginObject()
    // Every local starts as null. After the loop, null means the key was either absent or
    // explicitly null, and for optional properties both cases end up as a null constructor
    // argument.
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var sectionNavigation: String? = null
    var classification: String? = null
    var genres: List<GenreDto>? = null
    var genreList: List<GenreListDto>? = null
    var images: List<ImageDto>? = null
    var ottCertificate: String? = null
    var collectionPdp: String? = null
    var collections: List<GroupDto>? = null
    var synopsis: String? = null
    var synopsisLong: String? = null
    var synopsisShort: String? = null
    var channel: ChannelDto? = null
    var cast: List<String>? = null
    var closedCaptioned: Boolean? = null
    var subtitled: Boolean? = null
    var directors: List<String>? = null
    var description: String? = null
    var duration: DurationDto? = null
    var editorialWarningText: String? = null
    var formats: FormatsDto? = null
    var producers: List<String>? = null
    var programmeUuid: String? = null
    var seriesUuid: String? = null
    var merlinAlternateId: String? = null
    var providerId: String? = null
    var runtime: String? = null
    var year: Int? = null
    var rating: Float? = null
    var recommendations: List<ContentItem>? = null
    var renderHint: RenderHintDto? = null
    var ratingPercentage: Float? = null
    var fanCriticRatings: List<FanCriticRatingDto>? = null
    var providerVariantId: String? = null
    var placementTags: List<PlacementTagsDto>? = null
    var contentSegments: List<String>? = null
    var playbackMethod: PlaybackMethod? = null
    var privacyRestrictions: List<String>? = null
    var advisory: List<AdvisoryDto>? = null
    var ageRating: AgeRatingDto? = null
    var audioDescribed: Boolean? = null
    var trailers: List<ShortFormDto>? = null
    var alternativeDate: List<AlternativeDateDto>? = null
    var badging: BadgingDto? = null
    var upcoming: Boolean? = null
    var isKidsContent: Boolean? = null
    var streamPosition: Int? = null
    var meta: MetaDto? = null
    var gracenoteId: String? = null
    var marketingMessage: String? = null
    var upcomingTrailers: List<ShortFormDto>? = null
    var deviceAvailabilities: List<DeviceAvailabilityDto>? = null
    var assetCampaign: AssetSponsorDto? = null
    var ctaSets: Map<String, CtaSetListDto>? = null
    var ctasBucket: Map<String, CtaBucketDto>? = null
    var facts: List<FactsDto>? = null
    // Keys may arrive in any order. A repeated key overwrites the earlier value, so the last
    // occurrence wins, and a later null for an optional property erases an earlier value.
    while (reader.hasNext()) {
      // selectName returns the matched name's index in options. For an unknown name it returns -1
      // and leaves that name unconsumed.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "id": null throws here immediately, while the loop is still running. A
          // missing id is detected only after endObject.
          id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // Same rule as id: a null type throws at once.
          type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        }
        2 -> {
          title = titleAdapter.fromJson(reader)
        }
        3 -> {
          // slug and the other optional strings accept null without error because titleAdapter
          // passes null through.
          slug = titleAdapter.fromJson(reader)
        }
        4 -> {
          sectionNavigation = titleAdapter.fromJson(reader)
        }
        5 -> {
          classification = titleAdapter.fromJson(reader)
        }
        6 -> {
          // No null check here, in contrast with genreList just below.
          genres = genresAdapter.fromJson(reader)
        }
        7 -> {
          // For example, "genreList": [] yields an empty list and passes, while "genreList": null
          // throws.
          genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("genreList",
              "genreList", reader)
        }
        8 -> {
          // Same required-field handling as genreList.
          images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
              reader)
        }
        9 -> {
          ottCertificate = titleAdapter.fromJson(reader)
        }
        10 -> {
          collectionPdp = titleAdapter.fromJson(reader)
        }
        11 -> {
          collections = collectionsAdapter.fromJson(reader)
        }
        12 -> {
          synopsis = titleAdapter.fromJson(reader)
        }
        13 -> {
          synopsisLong = titleAdapter.fromJson(reader)
        }
        14 -> {
          synopsisShort = titleAdapter.fromJson(reader)
        }
        15 -> {
          channel = channelAdapter.fromJson(reader)
        }
        16 -> {
          cast = castAdapter.fromJson(reader)
        }
        17 -> {
          closedCaptioned = closedCaptionedAdapter.fromJson(reader)
        }
        18 -> {
          // Reuses the Boolean adapter, so the value must be a JSON boolean token; a string such
          // as "true" is rejected.
          subtitled = closedCaptionedAdapter.fromJson(reader)
        }
        19 -> {
          directors = castAdapter.fromJson(reader)
        }
        20 -> {
          description = titleAdapter.fromJson(reader)
        }
        21 -> {
          duration = durationAdapter.fromJson(reader)
        }
        22 -> {
          editorialWarningText = titleAdapter.fromJson(reader)
        }
        23 -> {
          formats = formatsAdapter.fromJson(reader)
        }
        24 -> {
          producers = castAdapter.fromJson(reader)
        }
        25 -> {
          programmeUuid = titleAdapter.fromJson(reader)
        }
        26 -> {
          seriesUuid = titleAdapter.fromJson(reader)
        }
        27 -> {
          merlinAlternateId = titleAdapter.fromJson(reader)
        }
        28 -> {
          providerId = titleAdapter.fromJson(reader)
        }
        29 -> {
          runtime = titleAdapter.fromJson(reader)
        }
        30 -> {
          // For example, "year": 12.0 stores 12 and "year": 12.5 throws, following the int rules
          // of yearAdapter.
          year = yearAdapter.fromJson(reader)
        }
        31 -> {
          rating = ratingAdapter.fromJson(reader)
        }
        32 -> {
          recommendations = recommendationsAdapter.fromJson(reader)
        }
        33 -> {
          renderHint = renderHintAdapter.fromJson(reader)
        }
        34 -> {
          // Shares ratingAdapter, so the same float narrowing and infinity check apply.
          ratingPercentage = ratingAdapter.fromJson(reader)
        }
        35 -> {
          fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
        }
        36 -> {
          // Required like id, sharing idAdapter, so an explicit null fails at once.
          providerVariantId = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerVariantId",
              "providerVariantId", reader)
        }
        37 -> {
          placementTags = placementTagsAdapter.fromJson(reader)
        }
        38 -> {
          contentSegments = castAdapter.fromJson(reader)
        }
        39 -> {
          playbackMethod = playbackMethodAdapter.fromJson(reader)
        }
        40 -> {
          privacyRestrictions = castAdapter.fromJson(reader)
        }
        41 -> {
          advisory = advisoryAdapter.fromJson(reader)
        }
        42 -> {
          ageRating = ageRatingAdapter.fromJson(reader)
        }
        43 -> {
          audioDescribed = closedCaptionedAdapter.fromJson(reader)
        }
        44 -> {
          trailers = trailersAdapter.fromJson(reader)
        }
        45 -> {
          alternativeDate = alternativeDateAdapter.fromJson(reader)
        }
        46 -> {
          badging = badgingAdapter.fromJson(reader)
        }
        47 -> {
          upcoming = closedCaptionedAdapter.fromJson(reader)
        }
        48 -> {
          isKidsContent = closedCaptionedAdapter.fromJson(reader)
        }
        49 -> {
          // Read with the same boxed int adapter as year, so a fractional position is rejected.
          streamPosition = yearAdapter.fromJson(reader)
        }
        50 -> {
          meta = metaAdapter.fromJson(reader)
        }
        51 -> {
          gracenoteId = titleAdapter.fromJson(reader)
        }
        52 -> {
          marketingMessage = titleAdapter.fromJson(reader)
        }
        53 -> {
          // Both trailers and upcomingTrailers go through the same ShortFormDto list adapter.
          upcomingTrailers = trailersAdapter.fromJson(reader)
        }
        54 -> {
          deviceAvailabilities = deviceAvailabilitiesAdapter.fromJson(reader)
        }
        55 -> {
          assetCampaign = assetCampaignAdapter.fromJson(reader)
        }
        56 -> {
          // A duplicate key inside ctaSets fails inside the map adapter, not here.
          ctaSets = ctaSetsAdapter.fromJson(reader)
        }
        57 -> {
          ctasBucket = ctasBucketAdapter.fromJson(reader)
        }
        58 -> {
          facts = factsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays or objects, so an unknown
          // key such as "extra": {"a": [1]} never disrupts the keys after it.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before any check for missing required keys. Those errors are
    // therefore raised only after the entire object has been read.
    reader.endObject()
    // Kotlin evaluates these arguments left to right, so when several required keys are absent the
    // error names the first in this order. For example, with both id and images missing, the error
    // is about id.
    return ProgrammeDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        sectionNavigation = sectionNavigation,
        classification = classification,
        genres = genres,
        genreList = genreList ?: throw JsonUtil.missingProperty("genreList", "genreList", reader),
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        ottCertificate = ottCertificate,
        collectionPdp = collectionPdp,
        collections = collections,
        synopsis = synopsis,
        synopsisLong = synopsisLong,
        synopsisShort = synopsisShort,
        channel = channel,
        cast = cast,
        closedCaptioned = closedCaptioned,
        subtitled = subtitled,
        directors = directors,
        description = description,
        duration = duration,
        editorialWarningText = editorialWarningText,
        formats = formats,
        producers = producers,
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        merlinAlternateId = merlinAlternateId,
        providerId = providerId,
        runtime = runtime,
        year = year,
        rating = rating,
        recommendations = recommendations,
        renderHint = renderHint,
        ratingPercentage = ratingPercentage,
        fanCriticRatings = fanCriticRatings,
        providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId",
            "providerVariantId", reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        playbackMethod = playbackMethod,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        audioDescribed = audioDescribed,
        trailers = trailers,
        alternativeDate = alternativeDate,
        badging = badging,
        upcoming = upcoming,
        isKidsContent = isKidsContent,
        streamPosition = streamPosition,
        meta = meta,
        gracenoteId = gracenoteId,
        marketingMessage = marketingMessage,
        upcomingTrailers = upcomingTrailers,
        deviceAvailabilities = deviceAvailabilities,
        assetCampaign = assetCampaign,
        ctaSets = ctaSets,
        ctasBucket = ctasBucket,
        facts = facts
    )
  }

  /**
   * Non-null values only. A null value throws instead of writing JSON null, which is why callers
   * are told to wrap the adapter in nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: ProgrammeDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 59 names are written on every call. For a property holding null the adapter writes a
    // null value, and with Moshi's default serializeNulls off the writer drops that name and null
    // together.
    writer.beginObject()
    writer.name("id")
    // The output key order follows options and is fixed, while fromJson accepts any order, so a
    // round trip may reorder keys.
    idAdapter.toJson(writer, value.id)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("title")
    titleAdapter.toJson(writer, value.title)
    writer.name("slug")
    titleAdapter.toJson(writer, value.slug)
    writer.name("sectionNavigation")
    titleAdapter.toJson(writer, value.sectionNavigation)
    writer.name("classification")
    titleAdapter.toJson(writer, value.classification)
    writer.name("genres")
    genresAdapter.toJson(writer, value.genres)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value.genreList)
    writer.name("images")
    imagesAdapter.toJson(writer, value.images)
    writer.name("ottCertificate")
    titleAdapter.toJson(writer, value.ottCertificate)
    writer.name("collectionPdp")
    titleAdapter.toJson(writer, value.collectionPdp)
    writer.name("collections")
    collectionsAdapter.toJson(writer, value.collections)
    writer.name("synopsis")
    titleAdapter.toJson(writer, value.synopsis)
    writer.name("synopsisLong")
    titleAdapter.toJson(writer, value.synopsisLong)
    writer.name("synopsisShort")
    titleAdapter.toJson(writer, value.synopsisShort)
    writer.name("channel")
    channelAdapter.toJson(writer, value.channel)
    writer.name("cast")
    castAdapter.toJson(writer, value.cast)
    writer.name("closedCaptioned")
    closedCaptionedAdapter.toJson(writer, value.closedCaptioned)
    writer.name("subtitled")
    closedCaptionedAdapter.toJson(writer, value.subtitled)
    writer.name("directors")
    castAdapter.toJson(writer, value.directors)
    writer.name("description")
    titleAdapter.toJson(writer, value.description)
    writer.name("duration")
    durationAdapter.toJson(writer, value.duration)
    writer.name("editorialWarningText")
    titleAdapter.toJson(writer, value.editorialWarningText)
    writer.name("formats")
    formatsAdapter.toJson(writer, value.formats)
    writer.name("producers")
    castAdapter.toJson(writer, value.producers)
    writer.name("programmeUuid")
    titleAdapter.toJson(writer, value.programmeUuid)
    writer.name("seriesUuid")
    titleAdapter.toJson(writer, value.seriesUuid)
    writer.name("merlinAlternateId")
    titleAdapter.toJson(writer, value.merlinAlternateId)
    writer.name("providerId")
    titleAdapter.toJson(writer, value.providerId)
    writer.name("runtime")
    titleAdapter.toJson(writer, value.runtime)
    writer.name("year")
    yearAdapter.toJson(writer, value.year)
    writer.name("rating")
    ratingAdapter.toJson(writer, value.rating)
    writer.name("recommendations")
    recommendationsAdapter.toJson(writer, value.recommendations)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value.renderHint)
    writer.name("ratingPercentage")
    ratingAdapter.toJson(writer, value.ratingPercentage)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value.fanCriticRatings)
    writer.name("providerVariantId")
    // Written with the same adapter that reads it, keeping the output compatible with the required
    // check in fromJson.
    idAdapter.toJson(writer, value.providerVariantId)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value.placementTags)
    writer.name("contentSegments")
    castAdapter.toJson(writer, value.contentSegments)
    writer.name("playbackMethod")
    playbackMethodAdapter.toJson(writer, value.playbackMethod)
    writer.name("privacyRestrictions")
    castAdapter.toJson(writer, value.privacyRestrictions)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value.ageRating)
    writer.name("audioDescribed")
    // Each Boolean property goes through the boxed adapter, so an absent value is emitted as null,
    // or dropped by the writer, rather than as false.
    closedCaptionedAdapter.toJson(writer, value.audioDescribed)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value.trailers)
    writer.name("alternativeDate")
    alternativeDateAdapter.toJson(writer, value.alternativeDate)
    writer.name("badging")
    badgingAdapter.toJson(writer, value.badging)
    writer.name("upcoming")
    closedCaptionedAdapter.toJson(writer, value.upcoming)
    writer.name("isKidsContent")
    closedCaptionedAdapter.toJson(writer, value.isKidsContent)
    writer.name("streamPosition")
    // Written with the int adapter, so whatever Int is held appears as a whole JSON number.
    yearAdapter.toJson(writer, value.streamPosition)
    writer.name("meta")
    metaAdapter.toJson(writer, value.meta)
    writer.name("gracenoteId")
    titleAdapter.toJson(writer, value.gracenoteId)
    writer.name("marketingMessage")
    titleAdapter.toJson(writer, value.marketingMessage)
    writer.name("upcomingTrailers")
    trailersAdapter.toJson(writer, value.upcomingTrailers)
    writer.name("deviceAvailabilities")
    deviceAvailabilitiesAdapter.toJson(writer, value.deviceAvailabilities)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value.assetCampaign)
    writer.name("ctaSets")
    // Map entries are written as a nested JSON object, one name per map key.
    ctaSetsAdapter.toJson(writer, value.ctaSets)
    writer.name("ctasBucket")
    ctasBucketAdapter.toJson(writer, value.ctasBucket)
    writer.name("facts")
    factsAdapter.toJson(writer, value.facts)
    // Closes the object opened by beginObject. Writing must not stop before this call, or the
    // writer is left inside an unfinished object.
    writer.endObject()
  }

  /**
   * The capacity of 34 is exactly the length of the result: 21 characters for
   * "GeneratedJsonAdapter(", 12 for "ProgrammeDto" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ProgrammeDto").append(')')
    }
}
