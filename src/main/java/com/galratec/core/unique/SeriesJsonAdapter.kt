/*
 * Converts between JSON objects and Series values using Moshi's streaming JsonReader and
 * JsonWriter. The constructor obtains one delegate adapter per distinct field type from the
 * supplied Moshi instance, and several fields of the same type share a delegate. fromJson matches
 * each top-level key against the options table, stores the decoded value in a local variable, and
 * builds a Series only after the object closes. toJson writes every property back in one fixed
 * order. Five keys (id, type, genreList, images, providerSeriesId) are required on read, and all
 * the others may be absent or null.
 */
package com.galratec.core.unique

import model.ContentType
import model.Recommendation
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Every delegate is resolved once, from moshi, during construction. If Moshi has no adapter for
 * one of the field types, creating this adapter fails at that point rather than at the first read,
 * and one instance can then serve any number of reads and writes.
 */
public class SeriesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Series>() {
  /**
   * selectName returns the zero-based position of the matched key in this list, or -1 for any
   * other key. For example, "providerSeriesId" sits at position 30, which is why branch 30 reads
   * it. Inserting or reordering a key here shifts every later position, so the numbered branches
   * in fromJson must be renumbered to match.
   */
  private val options: Options = Options.of("id", "type", "title", "slug", "smartCallToAction", "sectionNavigation", "classification", "genres", "genreList", "images", "ottCertificate", "collectionPdp", "collections", "description", "synopsis", "synopsisLong", "synopsisShort", "channel", "episodeCount", "formats", "seasonCount", "seasons", "seriesUuid", "recommendations", "latest", "renderHint", "ratingPercentage", "placementTags", "contentSegments", "fanCriticRatings", "providerSeriesId", "trailers", "alternativeDate", "badging", "upcoming", "isKidsContent", "firstEpisode", "freeEpisodes", "freeEpisodesCount", "matchReason", "queryId", "objectId", "cast", "reverseOrder", "gracenoteSeriesId", "marketingMessage", "ageRating", "assetCampaign", "ctaSets", "ctasBucket", "facts")

  /**
   * Declared as non-null String, but every read through it, for id and for providerSeriesId, is
   * followed by an unexpectedNull check, so a JSON null in either field ends the read.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The JSON key "type" corresponds to the Series property contentType. Both fromJson and toJson
   * keep the key name "type".
   */
  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * This single nullable String delegate is shared by every optional text field, not only title.
   * For those fields, a JSON null and an absent key both leave the value null.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Nullable, unlike genreList below, so a null or missing genres array is accepted and stored as
   * null.
   */
  private val genresAdapter: JsonAdapter<List<Genre>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Genre::class.java), emptySet(),
      "genres")

  /**
   * Non-null because genreList is required: fromJson rejects a JSON null with unexpectedNull
   * inside the loop and a missing key with missingProperty after it.
   */
  private val genreListAdapter: JsonAdapter<List<GenreList>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreList::class.java), emptySet(),
      "genreList")

  /**
   * Required in the same way as genreList: both an explicit null and an absent images key end the
   * read with an exception.
   */
  private val imagesAdapter: JsonAdapter<List<Image>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
      "images")

  private val collectionsAdapter: JsonAdapter<List<Group>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Group::class.java), emptySet(),
      "collections")

  private val channelAdapter: JsonAdapter<Channel?> = moshi.adapter(Channel::class.java,
      emptySet(), "channel")

  /**
   * javaObjectType asks for the boxed Integer, so the delegate can produce null. It is shared by
   * episodeCount, seasonCount and freeEpisodesCount.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "episodeCount")

  private val formatsAdapter: JsonAdapter<Formats?> = moshi.adapter(Formats::class.java,
      emptySet(), "formats")

  private val seasonsAdapter: JsonAdapter<List<Season>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Season::class.java), emptySet(),
      "seasons")

  private val recommendationsAdapter: JsonAdapter<List<Recommendation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Recommendation::class.java),
      emptySet(), "recommendations")

  /**
   * Also reused for firstEpisode and freeEpisodes, since all three fields hold a nullable List of
   * Episode.
   */
  private val latestAdapter: JsonAdapter<List<Episode>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Episode::class.java), emptySet(),
      "latest")

  private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  /**
   * Boxed Float, so a JSON null or a missing key gives a null ratingPercentage rather than a
   * primitive default such as 0.0.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "ratingPercentage")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTags>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTags::class.java),
      emptySet(), "placementTags")

  /**
   * Shared by contentSegments and cast, which are both nullable lists of strings.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRating>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRating::class.java),
      emptySet(), "fanCriticRatings")

  private val trailersAdapter: JsonAdapter<List<ShortForm>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ShortForm::class.java), emptySet(),
      "trailers")

  private val alternativeDateAdapter: JsonAdapter<List<AlternativeDate>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AlternativeDate::class.java),
      emptySet(), "alternativeDate")

  private val badgingAdapter: JsonAdapter<Badging?> = moshi.adapter(Badging::class.java, emptySet(),
      "badging")

  /**
   * Boxed Boolean shared by upcoming, isKidsContent and reverseOrder. A missing key leaves these
   * fields null, not false.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "upcoming")

  private val ageRatingAdapter: JsonAdapter<AgeRating?> = moshi.adapter(AgeRating::class.java,
      emptySet(), "ageRating")

  /**
   * The JSON key assetCampaign is decoded into the AssetSponsor type; the key and type names
   * differ, but the Series property is also named assetCampaign.
   */
  private val assetSponsorAdapter: JsonAdapter<AssetSponsor?> =
      moshi.adapter(AssetSponsor::class.java, emptySet(), "assetCampaign")

  /**
   * Map keys are Strings, as JSON member names are; each value is decoded by whatever adapter
   * Moshi supplies for CtaSetList. The same shape applies to ctasBucket with CtaBucket.
   */
  private val ctaSetsAdapter: JsonAdapter<Map<String, CtaSetList>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CtaSetList::class.java), emptySet(), "ctaSets")

  private val ctasBucketAdapter: JsonAdapter<Map<String, CtaBucket>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      CtaBucket::class.java), emptySet(), "ctasBucket")

  private val factsAdapter: JsonAdapter<List<Facts>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Facts::class.java), emptySet(),
      "facts")

  /**
   * The resulting text is exactly 28 characters: 21 for the prefix up to and including the opening
   * parenthesis, 6 for Series and 1 for the closing parenthesis. The initial capacity therefore
   * fits it without growing.
   */
  public override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Series").append(')')
    }

  /**
   * Expects the reader to be positioned at the start of an object, since beginObject throws
   * otherwise. Keys may arrive in any order, and a repeated key overwrites the earlier value, so
   * the last occurrence wins. Required fields are checked in two places: an explicit null fails
   * immediately inside the loop, while an absent key is detected only after the whole object has
   * been consumed.
   */
  public override fun fromJson(reader: JsonReader): Series {
    // Every local starts as null, so after the loop null means the key was absent or held JSON
    // null. For the five required fields only absence can remain at that point, because a null
    // value has already thrown.
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var smartCallToAction: String? = null
    var sectionNavigation: String? = null
    var classification: String? = null
    var genres: List<Genre>? = null
    var genreList: List<GenreList>? = null
    var images: List<Image>? = null
    var ottCertificate: String? = null
    var collectionPdp: String? = null
    var collections: List<Group>? = null
    var description: String? = null
    var synopsis: String? = null
    var synopsisLong: String? = null
    var synopsisShort: String? = null
    var channel: Channel? = null
    var episodeCount: Int? = null
    var formats: Formats? = null
    var seasonCount: Int? = null
    var seasons: List<Season>? = null
    var seriesUuid: String? = null
    var recommendations: List<Recommendation>? = null
    var latest: List<Episode>? = null
    var renderHint: RenderHint? = null
    var ratingPercentage: Float? = null
    var placementTags: List<PlacementTags>? = null
    var contentSegments: List<String>? = null
    var fanCriticRatings: List<FanCriticRating>? = null
    var providerSeriesId: String? = null
    var trailers: List<ShortForm>? = null
    var alternativeDate: List<AlternativeDate>? = null
    var badging: Badging? = null
    var upcoming: Boolean? = null
    var isKidsContent: Boolean? = null
    var firstEpisode: List<Episode>? = null
    var freeEpisodes: List<Episode>? = null
    var freeEpisodesCount: Int? = null
    var matchReason: String? = null
    var queryId: String? = null
    var objectId: String? = null
    var cast: List<String>? = null
    var reverseOrder: Boolean? = null
    var gracenoteSeriesId: String? = null
    var marketingMessage: String? = null
    var ageRating: AgeRating? = null
    var assetCampaign: AssetSponsor? = null
    var ctaSets: Map<String, CtaSetList>? = null
    var ctasBucket: Map<String, CtaBucket>? = null
    var facts: List<Facts>? = null
    reader.beginObject()
    // Runs until the closing brace of this object. Delegates consume nested arrays and objects
    // whole, so only top-level keys ever reach selectName.
    while (reader.hasNext()) {
      // When a name matches, selectName consumes it and returns its position. On -1 the name is
      // left unread, which is why the unknown-key branch calls skipName before skipValue.
      when (reader.selectName(options)) {
        0 -> {
          // Example: {"id": null} throws here, with the reader's path pointing at id, before any
          // later key is read.
          id = idAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw unexpectedNull("type", "type", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
        }
        3 -> {
          slug = stringAdapter.fromJson(reader)
        }
        4 -> {
          smartCallToAction = stringAdapter.fromJson(reader)
        }
        5 -> {
          sectionNavigation = stringAdapter.fromJson(reader)
        }
        6 -> {
          classification = stringAdapter.fromJson(reader)
        }
        7 -> {
          genres = genresAdapter.fromJson(reader)
        }
        8 -> {
          genreList = genreListAdapter.fromJson(reader) ?: throw unexpectedNull("genreList",
              "genreList", reader)
        }
        9 -> {
          images = imagesAdapter.fromJson(reader) ?: throw unexpectedNull("images", "images",
              reader)
        }
        10 -> {
          ottCertificate = stringAdapter.fromJson(reader)
        }
        11 -> {
          collectionPdp = stringAdapter.fromJson(reader)
        }
        12 -> {
          collections = collectionsAdapter.fromJson(reader)
        }
        13 -> {
          description = stringAdapter.fromJson(reader)
        }
        14 -> {
          synopsis = stringAdapter.fromJson(reader)
        }
        15 -> {
          synopsisLong = stringAdapter.fromJson(reader)
        }
        16 -> {
          synopsisShort = stringAdapter.fromJson(reader)
        }
        17 -> {
          channel = channelAdapter.fromJson(reader)
        }
        18 -> {
          episodeCount = integerAdapter.fromJson(reader)
        }
        19 -> {
          formats = formatsAdapter.fromJson(reader)
        }
        20 -> {
          seasonCount = integerAdapter.fromJson(reader)
        }
        21 -> {
          seasons = seasonsAdapter.fromJson(reader)
        }
        22 -> {
          seriesUuid = stringAdapter.fromJson(reader)
        }
        23 -> {
          recommendations = recommendationsAdapter.fromJson(reader)
        }
        24 -> {
          latest = latestAdapter.fromJson(reader)
        }
        25 -> {
          renderHint = renderHintAdapter.fromJson(reader)
        }
        26 -> {
          ratingPercentage = floatAdapter.fromJson(reader)
        }
        27 -> {
          placementTags = placementTagsAdapter.fromJson(reader)
        }
        28 -> {
          contentSegments = stringListAdapter.fromJson(reader)
        }
        29 -> {
          fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
        }
        30 -> {
          // Reads through the same non-null String delegate as id and applies the same null rule,
          // which makes providerSeriesId one of the required keys.
          providerSeriesId = idAdapter.fromJson(reader) ?: throw unexpectedNull("providerSeriesId",
              "providerSeriesId", reader)
        }
        31 -> {
          trailers = trailersAdapter.fromJson(reader)
        }
        32 -> {
          alternativeDate = alternativeDateAdapter.fromJson(reader)
        }
        33 -> {
          badging = badgingAdapter.fromJson(reader)
        }
        34 -> {
          upcoming = booleanAdapter.fromJson(reader)
        }
        35 -> {
          isKidsContent = booleanAdapter.fromJson(reader)
        }
        36 -> {
          // The value comes from the delegate stored as latestAdapter but is kept in its own
          // local, so firstEpisode, freeEpisodes and latest stay independent.
          firstEpisode = latestAdapter.fromJson(reader)
        }
        37 -> {
          freeEpisodes = latestAdapter.fromJson(reader)
        }
        38 -> {
          freeEpisodesCount = integerAdapter.fromJson(reader)
        }
        39 -> {
          matchReason = stringAdapter.fromJson(reader)
        }
        40 -> {
          queryId = stringAdapter.fromJson(reader)
        }
        41 -> {
          objectId = stringAdapter.fromJson(reader)
        }
        42 -> {
          cast = stringListAdapter.fromJson(reader)
        }
        43 -> {
          reverseOrder = booleanAdapter.fromJson(reader)
        }
        44 -> {
          gracenoteSeriesId = stringAdapter.fromJson(reader)
        }
        45 -> {
          marketingMessage = stringAdapter.fromJson(reader)
        }
        46 -> {
          ageRating = ageRatingAdapter.fromJson(reader)
        }
        47 -> {
          assetCampaign = assetSponsorAdapter.fromJson(reader)
        }
        48 -> {
          ctaSets = ctaSetsAdapter.fromJson(reader)
        }
        49 -> {
          ctasBucket = ctasBucketAdapter.fromJson(reader)
        }
        50 -> {
          facts = factsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested arrays and objects. Unknown keys
          // of any shape are therefore ignored rather than failing the read.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace so that the reader is past this object before the Series is
    // built. Missing required keys are therefore reported only after every key has been read.
    reader.endObject()
    // Arguments are evaluated in the listed order, so the first absent required field in this list
    // is the one reported. Example: an object with id, type, genreList and images but no
    // providerSeriesId passes the loop, then fails at the providerSeriesId argument with
    // missingProperty.
    return Series(
        id = id ?: throw missingProperty("id", "id", reader),
        contentType = type ?: throw missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        smartCallToAction = smartCallToAction,
        sectionNavigation = sectionNavigation,
        classification = classification,
        genres = genres,
        genreList = genreList ?: throw missingProperty("genreList", "genreList", reader),
        images = images ?: throw missingProperty("images", "images", reader),
        ottCertificate = ottCertificate,
        collectionPdp = collectionPdp,
        collections = collections,
        description = description,
        synopsis = synopsis,
        synopsisLong = synopsisLong,
        synopsisShort = synopsisShort,
        channel = channel,
        episodeCount = episodeCount,
        formats = formats,
        seasonCount = seasonCount,
        seasons = seasons,
        seriesUuid = seriesUuid,
        recommendations = recommendations,
        latest = latest,
        renderHint = renderHint,
        ratingPercentage = ratingPercentage,
        placementTags = placementTags,
        contentSegments = contentSegments,
        fanCriticRatings = fanCriticRatings,
        providerSeriesId = providerSeriesId ?: throw missingProperty("providerSeriesId",
            "providerSeriesId", reader),
        trailers = trailers,
        alternativeDate = alternativeDate,
        badging = badging,
        upcoming = upcoming,
        isKidsContent = isKidsContent,
        firstEpisode = firstEpisode,
        freeEpisodes = freeEpisodes,
        freeEpisodesCount = freeEpisodesCount,
        matchReason = matchReason,
        queryId = queryId,
        objectId = objectId,
        cast = cast,
        reverseOrder = reverseOrder,
        gracenoteSeriesId = gracenoteSeriesId,
        marketingMessage = marketingMessage,
        ageRating = ageRating,
        assetCampaign = assetCampaign,
        ctaSets = ctaSets,
        ctasBucket = ctasBucket,
        facts = facts
    )
  }

  /**
   * Writes all 51 keys in the same order as options, regardless of which keys were present when
   * the value was read. Null properties are passed to their nullable delegates, and whether their
   * names appear in the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: Series?) {
    if (value_ == null) {
      // A null Series is rejected here rather than written as a JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    // contentType is written under the key "type", so fromJson can read the output back through
    // options position 1.
    writer.name("type")
    typeAdapter.toJson(writer, value_.contentType)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("smartCallToAction")
    stringAdapter.toJson(writer, value_.smartCallToAction)
    writer.name("sectionNavigation")
    stringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("classification")
    stringAdapter.toJson(writer, value_.classification)
    writer.name("genres")
    genresAdapter.toJson(writer, value_.genres)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ottCertificate")
    stringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("collectionPdp")
    stringAdapter.toJson(writer, value_.collectionPdp)
    writer.name("collections")
    collectionsAdapter.toJson(writer, value_.collections)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("synopsis")
    stringAdapter.toJson(writer, value_.synopsis)
    writer.name("synopsisLong")
    stringAdapter.toJson(writer, value_.synopsisLong)
    writer.name("synopsisShort")
    stringAdapter.toJson(writer, value_.synopsisShort)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("episodeCount")
    integerAdapter.toJson(writer, value_.episodeCount)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("seasonCount")
    integerAdapter.toJson(writer, value_.seasonCount)
    writer.name("seasons")
    seasonsAdapter.toJson(writer, value_.seasons)
    writer.name("seriesUuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("recommendations")
    recommendationsAdapter.toJson(writer, value_.recommendations)
    writer.name("latest")
    latestAdapter.toJson(writer, value_.latest)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("ratingPercentage")
    floatAdapter.toJson(writer, value_.ratingPercentage)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
    // providerSeriesId goes through the same non-null String delegate that fromJson uses to read
    // it.
    writer.name("providerSeriesId")
    idAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("trailers")
    trailersAdapter.toJson(writer, value_.trailers)
    writer.name("alternativeDate")
    alternativeDateAdapter.toJson(writer, value_.alternativeDate)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("upcoming")
    booleanAdapter.toJson(writer, value_.upcoming)
    writer.name("isKidsContent")
    booleanAdapter.toJson(writer, value_.isKidsContent)
    // firstEpisode and freeEpisodes are written with the Episode list delegate held in
    // latestAdapter, mirroring how they are read.
    writer.name("firstEpisode")
    latestAdapter.toJson(writer, value_.firstEpisode)
    writer.name("freeEpisodes")
    latestAdapter.toJson(writer, value_.freeEpisodes)
    writer.name("freeEpisodesCount")
    integerAdapter.toJson(writer, value_.freeEpisodesCount)
    writer.name("matchReason")
    stringAdapter.toJson(writer, value_.matchReason)
    writer.name("queryId")
    stringAdapter.toJson(writer, value_.queryId)
    writer.name("objectId")
    stringAdapter.toJson(writer, value_.objectId)
    writer.name("cast")
    stringListAdapter.toJson(writer, value_.cast)
    writer.name("reverseOrder")
    booleanAdapter.toJson(writer, value_.reverseOrder)
    writer.name("gracenoteSeriesId")
    stringAdapter.toJson(writer, value_.gracenoteSeriesId)
    writer.name("marketingMessage")
    stringAdapter.toJson(writer, value_.marketingMessage)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("assetCampaign")
    assetSponsorAdapter.toJson(writer, value_.assetCampaign)
    writer.name("ctaSets")
    ctaSetsAdapter.toJson(writer, value_.ctaSets)
    writer.name("ctasBucket")
    ctasBucketAdapter.toJson(writer, value_.ctasBucket)
    writer.name("facts")
    factsAdapter.toJson(writer, value_.facts)
    // Each name above is followed by exactly one value written by its delegate, which the writer
    // requires before it accepts the next name or this endObject.
    writer.endObject()
  }
}
