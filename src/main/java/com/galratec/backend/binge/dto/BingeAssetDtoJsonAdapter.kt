/*
 * Converts between JSON objects and BingeAssetDto using Moshi's streaming reader and writer. The
 * constructor fetches one delegate adapter per distinct property type from the given Moshi, and
 * fromJson and toJson route each property through them. Reading fills one local nullable variable
 * per property, matching keys by their index into options. It then builds the DTO after the object
 * closes, throwing for any required property that was absent. Writing emits all 23 names in a
 * fixed order, passing each value to its delegate.
 */
package com.galratec.backend.binge.dto

import app.catalog2.ContentType2 as AssetType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class BingeAssetDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BingeAssetDto>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson (0 to 22) must follow this exact order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "ageRating",
      "renderHint", "ctas", "images", "title", "bingeTitle", "countdown", "fanCriticRatings",
      "genreList", "classification", "secondaryTitle", "badging", "duration", "providerVariantId",
      "programmeUuid", "seriesName", "seasonNumber", "episodeNumber", "seriesUuid",
      "providerSeriesId", "seasonCount")

  /**
   * Shared by id, title and classification; the name passed is only the first property that uses
   * it. A JSON null read through it is turned into an error by the callers rather than accepted.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val assetTypeAdapter: JsonAdapter<AssetType> = moshi.adapter(AssetType::class.java,
      emptySet(), "type")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  private val renderHintAdapter: JsonAdapter<RenderHintDto> =
      moshi.adapter(RenderHintDto::class.java, emptySet(), "renderHint")

  private val ctasAdapter: JsonAdapter<CtasDto> = moshi.adapter(CtasDto::class.java, emptySet(),
      "ctas")

  /**
   * Types.newParameterizedType builds List<ImageDto> as a runtime type, since a class literal
   * cannot carry the element type.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java),
      emptySet(), "images")

  /**
   * Same String type as stringAdapter but typed as nullable, and used for the seven optional
   * string properties, whose null results are stored as they are.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bingeTitle")

  /**
   * Int::class.javaObjectType asks for the boxed Integer type, matching the Int? properties
   * countdown, seasonNumber, episodeNumber and seasonCount that share this adapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "countdown")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRatingDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRatingDto::class.java),
      emptySet(), "fanCriticRatings")

  private val genreListAdapter: JsonAdapter<List<GenreListDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListDto::class.java),
      emptySet(), "genreList")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  /**
   * The capacity 35 is the exact length of the result: 21 characters for GeneratedJsonAdapter(, 13
   * for BingeAssetDto and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BingeAssetDto").append(')') }

  /**
   * Keys may arrive in any order. Each matched key overwrites its variable, so with a duplicate
   * key the last value wins.
   */
  public override fun fromJson(reader: JsonReader): BingeAssetDto {
    var id: String? = null
    var type: AssetType? = null
    var ageRating: AgeRatingDto? = null
    var renderHint: RenderHintDto? = null
    var ctas: CtasDto? = null
    var images: List<ImageDto>? = null
    var title: String? = null
    var bingeTitle: String? = null
    var countdown: Int? = null
    var fanCriticRatings: List<FanCriticRatingDto>? = null
    var genreList: List<GenreListDto>? = null
    var classification: String? = null
    var secondaryTitle: String? = null
    var badging: BadgingDto? = null
    var duration: DurationDto? = null
    var providerVariantId: String? = null
    var programmeUuid: String? = null
    var seriesName: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var seriesUuid: String? = null
    var providerSeriesId: String? = null
    var seasonCount: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For the nine required properties, an explicit JSON null fails at once with the
        // JsonUtil.unexpectedNull exception, while a missing key is only noticed after endObject.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = assetTypeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        2 -> ageRating = ageRatingAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ageRating",
            "ageRating", reader)
        3 -> renderHint = renderHintAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("renderHint", "renderHint", reader)
        4 -> ctas = ctasAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("ctas", "ctas", reader)
        5 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
            reader)
        6 -> title = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("title", "title",
            reader)
        // Optional properties keep whatever the delegate returns, so an explicit null and an
        // absent key both leave the variable null.
        7 -> bingeTitle = nullableStringAdapter.fromJson(reader)
        8 -> countdown = nullableIntAdapter.fromJson(reader)
        9 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
        10 -> genreList = genreListAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("genreList", "genreList", reader)
        11 -> classification = stringAdapter.fromJson(reader) ?: throw
            JsonUtil.unexpectedNull("classification", "classification", reader)
        12 -> secondaryTitle = nullableStringAdapter.fromJson(reader)
        13 -> badging = badgingAdapter.fromJson(reader)
        14 -> duration = durationAdapter.fromJson(reader)
        15 -> providerVariantId = nullableStringAdapter.fromJson(reader)
        16 -> programmeUuid = nullableStringAdapter.fromJson(reader)
        17 -> seriesName = nullableStringAdapter.fromJson(reader)
        18 -> seasonNumber = nullableIntAdapter.fromJson(reader)
        19 -> episodeNumber = nullableIntAdapter.fromJson(reader)
        20 -> seriesUuid = nullableStringAdapter.fromJson(reader)
        21 -> providerSeriesId = nullableStringAdapter.fromJson(reader)
        22 -> seasonCount = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName must consume it before
          // skipValue discards its value, nested objects included.
          reader.skipValue()
        }
      }
    }
    // endObject comes before the required-property checks, so a missing key is reported only once
    // the whole object has been consumed.
    reader.endObject()
    // Example: an object with every key except genreList passes the loop but throws here from
    // JsonUtil.missingProperty for genreList. When several are absent, the first required property
    // in argument order is the one reported.
    return BingeAssetDto(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        ageRating = ageRating ?: throw JsonUtil.missingProperty("ageRating", "ageRating", reader),
        renderHint = renderHint ?: throw JsonUtil.missingProperty("renderHint", "renderHint", reader),
        ctas = ctas ?: throw JsonUtil.missingProperty("ctas", "ctas", reader),
        images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
        title = title ?: throw JsonUtil.missingProperty("title", "title", reader),
        bingeTitle = bingeTitle,
        countdown = countdown,
        fanCriticRatings = fanCriticRatings,
        genreList = genreList ?: throw JsonUtil.missingProperty("genreList", "genreList", reader),
        classification = classification ?: throw JsonUtil.missingProperty("classification",
            "classification", reader),
        secondaryTitle = secondaryTitle,
        badging = badging,
        duration = duration,
        providerVariantId = providerVariantId,
        programmeUuid = programmeUuid,
        seriesName = seriesName,
        seasonNumber = seasonNumber,
        episodeNumber = episodeNumber,
        seriesUuid = seriesUuid,
        providerSeriesId = providerSeriesId,
        seasonCount = seasonCount,
    )
  }

  /**
   * A null DTO is rejected with NullPointerException; callers that need to write null must use
   * nullSafe() on this adapter.
   */
  public override fun toJson(writer: JsonWriter, value_: BingeAssetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Names are written in constructor-parameter order. Null optional values are still passed to
    // their adapters; whether the name then appears with a null depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    assetTypeAdapter.toJson(writer, value_.type)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("bingeTitle")
    nullableStringAdapter.toJson(writer, value_.bingeTitle)
    writer.name("countdown")
    nullableIntAdapter.toJson(writer, value_.countdown)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("classification")
    stringAdapter.toJson(writer, value_.classification)
    writer.name("secondaryTitle")
    nullableStringAdapter.toJson(writer, value_.secondaryTitle)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("providerVariantId")
    nullableStringAdapter.toJson(writer, value_.providerVariantId)
    writer.name("programmeUuid")
    nullableStringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesName")
    nullableStringAdapter.toJson(writer, value_.seriesName)
    writer.name("seasonNumber")
    nullableIntAdapter.toJson(writer, value_.seasonNumber)
    writer.name("episodeNumber")
    nullableIntAdapter.toJson(writer, value_.episodeNumber)
    writer.name("seriesUuid")
    nullableStringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("providerSeriesId")
    nullableStringAdapter.toJson(writer, value_.providerSeriesId)
    writer.name("seasonCount")
    nullableIntAdapter.toJson(writer, value_.seasonCount)
    writer.endObject()
  }
}
