/*
 * Converts between JSON objects and Season values for Moshi, reading and writing the same 27
 * property names. The constructor gets one delegate adapter per value type from the given Moshi
 * instance. fromJson walks the object once, matches each name against a fixed options table and
 * hands the value to the matching delegate; it builds the Season only after the whole object has
 * been read. Five properties (id, type, genreList, images, providerSeriesId) are required: an
 * explicit JSON null fails at once, and an absent one fails when the object closes. toJson writes
 * the properties in the same fixed order.
 */
package com.galratec.core.unique

import content.ContentType
import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The Moshi instance must be able to supply adapters for ContentType, Genre, GenreList, Image,
 * Channel, Episode, Formats, RenderHint and PlacementTags; each delegate is looked up once here
 * and reused for every read and write.
 */
internal class SeasonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Season>() {
  /**
   * The position of each name is the index selectName returns, so the when branches in fromJson
   * depend on this order. Inserting a name shifts every later index, and indexes 0 to 26 must keep
   * matching the branch that assigns that property. Names not in this list come back as -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "type",
      "title",
      "slug",
      "sectionNavigation",
      "classification",
      "genres",
      "genreList",
      "images",
      "ottCertificate",
      "description",
      "synopsis",
      "channel",
      "episodes",
      "formats",
      "number",
      "seasonId",
      "seasonUuid",
      "seriesId",
      "providerSeriesId",
      "providerSeasonId",
      "seriesName",
      "renderHint",
      "ratingPercentage",
      "placementTags",
      "contentSegments",
      "episodeCount")

  /**
   * This has the same String type as stringAdapter, but it is declared non-null so the required id
   * and providerSeriesId fields are read through it and null-checked by the caller. The trailing
   * name only labels the lookup; it does not limit which field uses the adapter.
   */
  private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * Every optional String property shares this adapter, and a JSON null reads back as null and is
   * stored as it is.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Declared nullable because genres is optional, while genreList below is non-null and required;
   * both are List types built with Types.newParameterizedType so Moshi can resolve the element
   * adapter.
   */
  private val genresAdapter: JsonAdapter<List<Genre>?> = moshi.adapter<List<Genre>?>(Types.newParameterizedType(List::class.java,
      Genre::class.java), emptySet(), "genres")

  private val genreListAdapter: JsonAdapter<List<GenreList>> =
      moshi.adapter<List<GenreList>>(Types.newParameterizedType(List::class.java, GenreList::class.java),
      emptySet(), "genreList")

  private val imagesAdapter: JsonAdapter<List<Image>> =
      moshi.adapter<List<Image>>(Types.newParameterizedType(List::class.java, Image::class.java),
      emptySet(), "images")

  private val channelAdapter: JsonAdapter<Channel?> = moshi.adapter(Channel::class.java,
      emptySet(), "channel")

  private val episodesAdapter: JsonAdapter<List<Episode>?> =
      moshi.adapter<List<Episode>?>(Types.newParameterizedType(List::class.java, Episode::class.java),
      emptySet(), "episodes")

  private val formatsAdapter: JsonAdapter<Formats?> = moshi.adapter(Formats::class.java, emptySet(),
      "formats")

  /**
   * Uses the boxed Integer class so null can be represented; the same instance reads and writes
   * both number and episodeCount.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "number")

  private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  /**
   * Boxed Float for the same reason, so an absent or null ratingPercentage stays null instead of
   * becoming 0.
   */
  private val ratingPercentageAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
     emptySet(), "ratingPercentage")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTags>?> =
      moshi.adapter<List<PlacementTags>?>(Types.newParameterizedType(List::class.java,
      PlacementTags::class.java), emptySet(), "placementTags")

  private val contentSegmentsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "contentSegments")

  /**
   * Every property starts as null. After the loop, null means the property was never seen or was
   * seen as JSON null; for required properties the loop rejects the JSON null case, so null can
   * only mean absent. A name that appears twice keeps its last value, because each branch simply
   * overwrites the local.
   */
  override fun fromJson(reader: JsonReader): Season {
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var sectionNavigation: String? = null
    var classification: String? = null
    var genres: List<Genre>? = null
    var genreList: List<GenreList>? = null
    var images: List<Image>? = null
    var ottCertificate: String? = null
    var description: String? = null
    var synopsis: String? = null
    var channel: Channel? = null
    var episodes: List<Episode>? = null
    var formats: Formats? = null
    var number: Int? = null
    var seasonId: String? = null
    var seasonUuid: String? = null
    var seriesId: String? = null
    var providerSeriesId: String? = null
    var providerSeasonId: String? = null
    var seriesName: String? = null
    var renderHint: RenderHint? = null
    var ratingPercentage: Float? = null
    var placementTags: List<PlacementTags>? = null
    var contentSegments: List<String>? = null
    var episodeCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} throws here, before any later property is read, rather than
        // after the object closes.
        0 -> {
            // Expected to always be non-null
            id = requiredStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
                reader)
        }
        1 -> {
            // Expected to always be non-null
            type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                reader)
        }
        2 -> title = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        4 -> sectionNavigation = stringAdapter.fromJson(reader)
        5 -> classification = stringAdapter.fromJson(reader)
        6 -> genres = genresAdapter.fromJson(reader)
        7 -> {
            // Expected to always be non-null
            genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("genreList",
                "genreList", reader)
        }
        8 -> {
            // Expected to always be non-null
            images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
                reader)
        }
        9 -> ottCertificate = stringAdapter.fromJson(reader)
        10 -> description = stringAdapter.fromJson(reader)
        11 -> synopsis = stringAdapter.fromJson(reader)
        12 -> channel = channelAdapter.fromJson(reader)
        13 -> episodes = episodesAdapter.fromJson(reader)
        14 -> formats = formatsAdapter.fromJson(reader)
        15 -> number = integerAdapter.fromJson(reader)
        16 -> seasonId = stringAdapter.fromJson(reader)
        17 -> seasonUuid = stringAdapter.fromJson(reader)
        18 -> seriesId = stringAdapter.fromJson(reader)
        19 -> {
            // Expected to always be non-null
            providerSeriesId = requiredStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("providerSeriesId",
                "providerSeriesId", reader)
        }
        20 -> providerSeasonId = stringAdapter.fromJson(reader)
        21 -> seriesName = stringAdapter.fromJson(reader)
        22 -> renderHint = renderHintAdapter.fromJson(reader)
        23 -> ratingPercentage = ratingPercentageAdapter.fromJson(reader)
        24 -> placementTags = placementTagsAdapter.fromJson(reader)
        25 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
        26 -> episodeCount = integerAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unconsumed, so the name is skipped first and then
          // its value, whether that value is a scalar, an array or an object.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required properties that never appeared are reported only here, after endObject. For an
    // input with id, type, genreList and providerSeriesId but no images key, reading completes and
    // then missingProperty for images is thrown. Arguments are checked in order, so if several are
    // missing, the first one listed is reported. Optional properties pass through as null.
    return Season(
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
        description = description,
        synopsis = synopsis,
        channel = channel,
        episodes = episodes,
        formats = formats,
        number = number,
        seasonId = seasonId,
        seasonUuid = seasonUuid,
        seriesId = seriesId,
        providerSeriesId = providerSeriesId ?: throw JsonUtil.missingProperty("providerSeriesId",
            "providerSeriesId", reader),
        providerSeasonId = providerSeasonId,
        seriesName = seriesName,
        renderHint = renderHint,
        ratingPercentage = ratingPercentage,
        placementTags = placementTags,
        contentSegments = contentSegments,
        episodeCount = episodeCount
    )
  }

  /**
   * Rejects a null Season because this adapter always writes an object; callers that need a JSON
   * null must use the nullSafe wrapper.
   */
  override fun toJson(writer: JsonWriter, value_: Season?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in options order, including nulls from optional fields; whether a
    // null-valued name appears in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    requiredStringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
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
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("synopsis")
    stringAdapter.toJson(writer, value_.synopsis)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("episodes")
    episodesAdapter.toJson(writer, value_.episodes)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("number")
    integerAdapter.toJson(writer, value_.number)
    writer.name("seasonId")
    stringAdapter.toJson(writer, value_.seasonId)
    writer.name("seasonUuid")
    stringAdapter.toJson(writer, value_.seasonUuid)
    writer.name("seriesId")
    stringAdapter.toJson(writer, value_.seriesId)
    writer.name("providerSeriesId")
    requiredStringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("providerSeasonId")
    stringAdapter.toJson(writer, value_.providerSeasonId)
    writer.name("seriesName")
    stringAdapter.toJson(writer, value_.seriesName)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("ratingPercentage")
    ratingPercentageAdapter.toJson(writer, value_.ratingPercentage)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("contentSegments")
    contentSegmentsAdapter.toJson(writer, value_.contentSegments)
    writer.name("episodeCount")
    integerAdapter.toJson(writer, value_.episodeCount)
    writer.endObject()
  }

  /**
   * 28 is the exact length of the resulting text: 21 characters for the prefix, 6 for the class
   * name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Season").append(')') }
}
