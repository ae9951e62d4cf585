/*
 * Converts between a JSON object and an EpisodeDto with Moshi, one key per constructor property.
 * The constructor asks the given Moshi for one delegate adapter per distinct property type. Both
 * fromJson and toJson hand each value to its delegate. Reading matches each key against a fixed
 * name table whose order sets the branch indices, and gathers the values in local variables. It
 * builds the DTO only after the closing brace, so required properties are checked once the whole
 * object has been seen. Writing emits every key in the same order as that table.
 */
package com.dortano.backend.sections.dto

import content.ContentType
import content.PlaybackMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonutil.JsonUtil

/**
 * All delegate lookups happen once, here, and the delegates are reused for every read and write. A
 * Moshi that cannot supply an adapter for one of the nested DTO types makes this constructor fail,
 * not the first read.
 */
public class EpisodeDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpisodeDto>() {
  /**
   * A name's position in this table is the value selectName returns, so the table must stay in
   * step with the when branches in fromJson: "id" is 0 and "facts" is 57. Inserting a name in the
   * middle shifts every later index and routes values into the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug", "sectionNavigation",
      "classification", "genres", "genreList", "images", "ottCertificate", "synopsis",
      "synopsisLong", "channel", "cast", "closedCaptioned", "subtitled", "description",
      "directors", "duration", "merlinAlternateId", "editorialWarningText", "formats",
      "producers", "programmeUuid", "episodeName", "seriesUuid", "providerId",
      "providerSeasonId", "providerSeriesId", "runtime", "year", "episodeTitle", "number",
      "seasonId", "seasonNumber", "seriesId", "seriesName", "renderHint", "ratingPercentage",
      "providerVariantId", "placementTags", "contentSegments", "fanCriticRatings",
      "playbackMethod", "audioDescribed", "privacyRestrictions", "advisory", "ageRating",
      "trailers", "streamPosition", "meta", "gracenoteId", "gracenoteSeriesId",
      "deviceAvailabilities", "isKidsContent", "badging", "assetCampaign", "facts")

  /**
   * Declared non-null and used only for the three required string properties: id, providerSeriesId
   * and providerVariantId. It requests the same String type with no qualifiers as
   * nullableStringAdapter. The non-null rule is therefore enforced by the elvis throws in
   * fromJson, not by this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Used only for the required type property; a null result is rejected in fromJson.
   */
  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * Shared by every optional string property, from title to gracenoteSeriesId, so a JSON null
   * there simply leaves that property null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * genres is optional and may be null. genreList and images, below, are typed non-null and are
   * rejected in fromJson when their value is null or the key is absent.
   */
  private val genresAdapter: JsonAdapter<List<GenreDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreDto::class.java),
      emptySet(), "genres")

  private val genreListAdapter: JsonAdapter<List<GenreListDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListDto::class.java),
      emptySet(), "genreList")

  /**
   * Required like genreList. An empty array yields an empty list and is accepted; only null or a
   * missing key fails.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java),
      emptySet(), "images")

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  /**
   * Shared by five optional string-list properties: cast, directors, producers, contentSegments
   * and privacyRestrictions.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "cast")

  /**
   * Requests the boxed Boolean class so that a JSON null can come back as null, which a primitive
   * boolean cannot hold. Shared by closedCaptioned, subtitled, audioDescribed and isKidsContent.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "closedCaptioned")

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  /**
   * Boxed Integer for the same reason; serves year, number, seasonNumber and streamPosition.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "year")

  private val renderHintAdapter: JsonAdapter<RenderHintDto?> = moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  /**
   * Boxed Float, used only for ratingPercentage.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "ratingPercentage")

  /**
   * This adapter and each one below it serve exactly one optional property, the one named by the
   * last argument.
   */
  private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTagsDto::class.java), emptySet(), "placementTags")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRatingDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRatingDto::class.java), emptySet(), "fanCriticRatings")

  private val playbackMethodAdapter: JsonAdapter<PlaybackMethod?> = moshi.adapter(PlaybackMethod::class.java, emptySet(), "playbackMethod")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java), emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(AgeRatingDto::class.java, emptySet(), "ageRating")

  /**
   * The trailers key is read as a list of ShortFormDto, so the element type name differs from the
   * key.
   */
  private val trailersAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(), "trailers")

  private val metaAdapter: JsonAdapter<MetaDto?> = moshi.adapter(MetaDto::class.java, emptySet(), "meta")

  private val deviceAvailabilitiesAdapter: JsonAdapter<List<DeviceAvailabilityDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DeviceAvailabilityDto::class.java), emptySet(), "deviceAvailabilities")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java, emptySet(), "badging")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> = moshi.adapter(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

  /**
   * Each element is decoded by whatever adapter Moshi supplies for FactsDto. For that class, which
   * is annotated for a generated adapter, that is FactsDtoJsonAdapter.
   */
  private val factsAdapter: JsonAdapter<List<FactsDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, FactsDto::class.java), emptySet(), "facts")

  /**
   * The reader must be positioned at the start of an object. A JSON null here makes beginObject
   * throw, so nullable episodes need nullSafe().
   */
  public override fun fromJson(reader: JsonReader): EpisodeDto {
    reader.beginObject()
    // Every property starts as null, meaning not seen yet. A repeated key overwrites the earlier
    // value, so {"title":"A","title":"B"} yields title B. A key never seen stays null, which is
    // fine for optional properties and an error for the six required ones checked at construction.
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
    var synopsis: String? = null
    var synopsisLong: String? = null
    var channel: ChannelDto? = null
    var cast: List<String>? = null
    var closedCaptioned: Boolean? = null
    var subtitled: Boolean? = null
    var description: String? = null
    var directors: List<String>? = null
    var duration: DurationDto? = null
    var merlinAlternateId: String? = null
    var editorialWarningText: String? = null
    var formats: FormatsDto? = null
    var producers: List<String>? = null
    var programmeUuid: String? = null
    var episodeName: String? = null
    var seriesUuid: String? = null
    var providerId: String? = null
    var providerSeasonId: String? = null
    var providerSeriesId: String? = null
    var runtime: String? = null
    var year: Int? = null
    var episodeTitle: String? = null
    var number: Int? = null
    var seasonId: String? = null
    var seasonNumber: Int? = null
    var seriesId: String? = null
    var seriesName: String? = null
    var renderHint: RenderHintDto? = null
    var ratingPercentage: Float? = null
    var providerVariantId: String? = null
    var placementTags: List<PlacementTagsDto>? = null
    var contentSegments: List<String>? = null
    var fanCriticRatings: List<FanCriticRatingDto>? = null
    var playbackMethod: PlaybackMethod? = null
    var audioDescribed: Boolean? = null
    var privacyRestrictions: List<String>? = null
    var advisory: List<AdvisoryDto>? = null
    var ageRating: AgeRatingDto? = null
    var trailers: List<ShortFormDto>? = null
    var streamPosition: Int? = null
    var meta: MetaDto? = null
    var gracenoteId: String? = null
    var gracenoteSeriesId: String? = null
    var deviceAvailabilities: List<DeviceAvailabilityDto>? = null
    var isKidsContent: Boolean? = null
    var badging: BadgingDto? = null
    var assetCampaign: AssetSponsorDto? = null
    var facts: List<FactsDto>? = null
    while (reader.hasNext()) {
      // selectName returns the index of the current name in options, or -1 without consuming an
      // unknown name. That is why the -1 branch calls skipName before skipValue. That branch
      // discards the whole value, nested objects included.
      when (reader.selectName(options)) {
        // An id that is present but null fails here with unexpectedNull, while an absent id fails
        // later with missingProperty. The same two-step check guards type, genreList, images,
        // providerSeriesId and providerVariantId.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> slug = nullableStringAdapter.fromJson(reader)
        4 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        5 -> classification = nullableStringAdapter.fromJson(reader)
        6 -> genres = genresAdapter.fromJson(reader)
        // Only a null value is rejected here; an empty array [] passes as an empty list.
        7 -> genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("genreList", "genreList", reader)
        8 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
        9 -> ottCertificate = nullableStringAdapter.fromJson(reader)
        10 -> synopsis = nullableStringAdapter.fromJson(reader)
        11 -> synopsisLong = nullableStringAdapter.fromJson(reader)
        12 -> channel = channelAdapter.fromJson(reader)
        13 -> cast = listOfStringAdapter.fromJson(reader)
        14 -> closedCaptioned = nullableBooleanAdapter.fromJson(reader)
        15 -> subtitled = nullableBooleanAdapter.fromJson(reader)
        16 -> description = nullableStringAdapter.fromJson(reader)
        17 -> directors = listOfStringAdapter.fromJson(reader)
        18 -> duration = durationAdapter.fromJson(reader)
        19 -> merlinAlternateId = nullableStringAdapter.fromJson(reader)
        20 -> editorialWarningText = nullableStringAdapter.fromJson(reader)
        21 -> formats = formatsAdapter.fromJson(reader)
        22 -> producers = listOfStringAdapter.fromJson(reader)
        23 -> programmeUuid = nullableStringAdapter.fromJson(reader)
        24 -> episodeName = nullableStringAdapter.fromJson(reader)
        25 -> seriesUuid = nullableStringAdapter.fromJson(reader)
        26 -> providerId = nullableStringAdapter.fromJson(reader)
        27 -> providerSeasonId = nullableStringAdapter.fromJson(reader)
        // Unlike the neighbouring provider ids, providerSeriesId is required and is read through
        // the non-null stringAdapter, so {"providerSeriesId":null} throws.
        28 -> providerSeriesId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerSeriesId", "providerSeriesId", reader)
        29 -> runtime = nullableStringAdapter.fromJson(reader)
        30 -> year = nullableIntAdapter.fromJson(reader)
        31 -> episodeTitle = nullableStringAdapter.fromJson(reader)
        32 -> number = nullableIntAdapter.fromJson(reader)
        33 -> seasonId = nullableStringAdapter.fromJson(reader)
        34 -> seasonNumber = nullableIntAdapter.fromJson(reader)
        35 -> seriesId = nullableStringAdapter.fromJson(reader)
        36 -> seriesName = nullableStringAdapter.fromJson(reader)
        37 -> renderHint = renderHintAdapter.fromJson(reader)
        38 -> ratingPercentage = nullableFloatAdapter.fromJson(reader)
        // providerVariantId is likewise required even though it sits among optional fields.
        // Switching it to nullableStringAdapter would also require removing the throws, or nulls
        // would still fail at construction.
        39 -> providerVariantId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
        40 -> placementTags = placementTagsAdapter.fromJson(reader)
        41 -> contentSegments = listOfStringAdapter.fromJson(reader)
        42 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
        43 -> playbackMethod = playbackMethodAdapter.fromJson(reader)
        44 -> audioDescribed = nullableBooleanAdapter.fromJson(reader)
        45 -> privacyRestrictions = listOfStringAdapter.fromJson(reader)
        46 -> advisory = advisoryAdapter.fromJson(reader)
        47 -> ageRating = ageRatingAdapter.fromJson(reader)
        48 -> trailers = trailersAdapter.fromJson(reader)
        49 -> streamPosition = nullableIntAdapter.fromJson(reader)
        50 -> meta = metaAdapter.fromJson(reader)
        51 -> gracenoteId = nullableStringAdapter.fromJson(reader)
        52 -> gracenoteSeriesId = nullableStringAdapter.fromJson(reader)
        53 -> deviceAvailabilities = deviceAvailabilitiesAdapter.fromJson(reader)
        54 -> isKidsContent = nullableBooleanAdapter.fromJson(reader)
        55 -> badging = badgingAdapter.fromJson(reader)
        56 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
        57 -> facts = factsAdapter.fromJson(reader)
        -1 -> { reader.skipName(); reader.skipValue() }
      }
    }
    // Consumes the closing brace before any required-property check. A structurally malformed
    // object therefore fails on structure first, and on success the reader is left just past the
    // object.
    reader.endObject()
    // Named arguments are evaluated in the order written, so when several required properties are
    // missing, the first listed is reported: id before type, type before genreList. Worked case:
    // an object holding only id, type, genreList, images and providerSeriesId passes the loop but
    // throws missingProperty for providerVariantId. With all six present, every unsent property is
    // null.
    return EpisodeDto(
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
        synopsis = synopsis,
        synopsisLong = synopsisLong,
        channel = channel,
        cast = cast,
        closedCaptioned = closedCaptioned,
        subtitled = subtitled,
        description = description,
        directors = directors,
        duration = duration,
        merlinAlternateId = merlinAlternateId,
        editorialWarningText = editorialWarningText,
        formats = formats,
        producers = producers,
        programmeUuid = programmeUuid,
        episodeName = episodeName,
        seriesUuid = seriesUuid,
        providerId = providerId,
        providerSeasonId = providerSeasonId,
        providerSeriesId = providerSeriesId ?: throw JsonUtil.missingProperty("providerSeriesId", "providerSeriesId", reader),
        runtime = runtime,
        year = year,
        episodeTitle = episodeTitle,
        number = number,
        seasonId = seasonId,
        seasonNumber = seasonNumber,
        seriesId = seriesId,
        seriesName = seriesName,
        renderHint = renderHint,
        ratingPercentage = ratingPercentage,
        providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId", "providerVariantId", reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        fanCriticRatings = fanCriticRatings,
        playbackMethod = playbackMethod,
        audioDescribed = audioDescribed,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        trailers = trailers,
        streamPosition = streamPosition,
        meta = meta,
        gracenoteId = gracenoteId,
        gracenoteSeriesId = gracenoteSeriesId,
        deviceAvailabilities = deviceAvailabilities,
        isKidsContent = isKidsContent,
        badging = badging,
        assetCampaign = assetCampaign,
        facts = facts,
    )
  }

  /**
   * Writes all 58 keys in options order, including optional ones whose value is null. Each
   * delegate receives the property as it stands, null included, so whether null entries appear in
   * the output is left to the delegates and the writer's null settings.
   */
  public override fun toJson(writer: JsonWriter, value_: EpisodeDto?): kotlin.Unit {
    // Only a null EpisodeDto is rejected. Wrapping this adapter with nullSafe() writes JSON null
    // for a null episode instead.
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Key strings here must match the options table so that output read back by fromJson lands in
    // the same properties.
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value_.classification)
    writer.name("genres")
    genresAdapter.toJson(writer, value_.genres)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ottCertificate")
    nullableStringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("synopsis")
    nullableStringAdapter.toJson(writer, value_.synopsis)
    writer.name("synopsisLong")
    nullableStringAdapter.toJson(writer, value_.synopsisLong)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("cast")
    listOfStringAdapter.toJson(writer, value_.cast)
    writer.name("closedCaptioned")
    nullableBooleanAdapter.toJson(writer, value_.closedCaptioned)
    writer.name("subtitled")
    nullableBooleanAdapter.toJson(writer, value_.subtitled)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("directors")
    listOfStringAdapter.toJson(writer, value_.directors)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("merlinAlternateId")
    nullableStringAdapter.toJson(writer, value_.merlinAlternateId)
    writer.name("editorialWarningText")
    nullableStringAdapter.toJson(writer, value_.editorialWarningText)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("producers")
    listOfStringAdapter.toJson(writer, value_.producers)
    writer.name("programmeUuid")
    nullableStringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("episodeName")
    nullableStringAdapter.toJson(writer, value_.episodeName)
    writer.name("seriesUuid")
    nullableStringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("providerId")
    nullableStringAdapter.toJson(writer, value_.providerId)
    writer.name("providerSeasonId")
    nullableStringAdapter.toJson(writer, value_.providerSeasonId)
    writer.name("providerSeriesId")
    // Written through the same non-null stringAdapter as id and providerVariantId, mirroring the
    // required-property check in fromJson.
    stringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("runtime")
    nullableStringAdapter.toJson(writer, value_.runtime)
    writer.name("year")
    nullableIntAdapter.toJson(writer, value_.year)
    writer.name("episodeTitle")
    nullableStringAdapter.toJson(writer, value_.episodeTitle)
    writer.name("number")
    nullableIntAdapter.toJson(writer, value_.number)
    writer.name("seasonId")
    nullableStringAdapter.toJson(writer, value_.seasonId)
    writer.name("seasonNumber")
    nullableIntAdapter.toJson(writer, value_.seasonNumber)
    writer.name("seriesId")
    nullableStringAdapter.toJson(writer, value_.seriesId)
    writer.name("seriesName")
    nullableStringAdapter.toJson(writer, value_.seriesName)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("ratingPercentage")
    nullableFloatAdapter.toJson(writer, value_.ratingPercentage)
    writer.name("providerVariantId")
    stringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("contentSegments")
    listOfStringAdapter.toJson(writer, value_.contentSegments)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
    writer.name("playbackMethod")
    playbackMethodAdapter.toJson(writer, value_.playbackMethod)
    writer.name("audioDescribed")
    nullableBooleanAdapter.toJson(writer, value_.audioDescribed)
    writer.name("privacyRestrictions")
    listOfStringAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value_.trailers)
    writer.name("streamPosition")
    nullableIntAdapter.toJson(writer, value_.streamPosition)
    writer.name("meta")
    metaAdapter.toJson(writer, value_.meta)
    writer.name("gracenoteId")
    nullableStringAdapter.toJson(writer, value_.gracenoteId)
    writer.name("gracenoteSeriesId")
    nullableStringAdapter.toJson(writer, value_.gracenoteSeriesId)
    writer.name("deviceAvailabilities")
    deviceAvailabilitiesAdapter.toJson(writer, value_.deviceAvailabilities)
    writer.name("isKidsContent")
    nullableBooleanAdapter.toJson(writer, value_.isKidsContent)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.name("facts")
    factsAdapter.toJson(writer, value_.facts)
    writer.endObject()
  }

  /**
   * Capacity 32 matches the result exactly: "GeneratedJsonAdapter(" is 21 characters, "EpisodeDto"
   * is 10 and the closing parenthesis is 1.
   */
  public override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("EpisodeDto").append(')')
  }
}
