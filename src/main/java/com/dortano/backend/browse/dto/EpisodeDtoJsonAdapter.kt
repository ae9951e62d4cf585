/*
 * Converts episode JSON objects to EpisodeDto and back using Moshi's streaming reader and writer.
 * The constructor asks the supplied Moshi instance for one delegate adapter per value type.
 * fromJson and toJson send every property through those delegates, so several properties share one
 * delegate. fromJson matches each incoming key to its position in the options table and collects
 * values in local variables. It builds the DTO only after the whole object has been read, and
 * fails if any of five required properties is missing. toJson writes the same 40 keys in the
 * table's order, putting the atomId property back under the key "id".
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class EpisodeDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EpisodeDto>() {
  /**
   * The position of each key is its branch number in fromJson: selectName returns 0 for "id", 16
   * for "providerVariantId" and 39 for "drareLia". Inserting or reordering a key here shifts every
   * later branch, so the when block must change with it. These are JSON names, not property names;
   * "id" is the only one that fills a property with a different name (atomId).
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "type", "title", "slug",
      "classification", "genreList",
      "sectionNavigation", "images",
      "ottCertificate", "synopsisShort",
      "synopsisLong", "channel", "duration",
      "formats", "programmeUuid", "seriesUuid",
      "providerVariantId", "placementTags",
      "contentSegments", "privacyRestrictions",
      "advisory", "ageRating", "badging", "isKidsContent",
      "runtime", "year", "fanCriticRatings", "trailers",
      "episodeName", "episodeTitle", "number",
      "seasonNumber", "seriesId", "seriesName",
      "providerSeriesId", "assetCampaign",
      "boundId", "unboundId", "facts", "drareLia"
  )

  /**
   * Delegate for the four required string properties: id, type, providerVariantId and
   * providerSeriesId. It is requested for the same String type as nullableStringAdapter. The
   * non-null guarantee comes only from the ?: throw checks in fromJson, not from this delegate.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(
          String::class.java,
          emptySet(),
          "atomId"
      )

  /**
   * Shared by every optional string property; a JSON null read through it simply leaves the
   * matching local variable null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(
          String::class.java,
          emptySet(),
          "title"
      )

  private val genreListAdapter: JsonAdapter<List<GenreListDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, GenreListDto::class.java),
          emptySet(),
          "genreList"
      )

  /**
   * Typed as non-null because images is required, yet fromJson still checks the delegate's result
   * and throws if it is null.
   */
  private val imageListAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, ImageDto::class.java),
          emptySet(),
          "images"
      )

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(
      ChannelDto::class.java,
      emptySet(),
      "channel"
  )

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(
      DurationDto::class.java,
      emptySet(),
      "duration"
  )

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(
      FormatsDto::class.java,
      emptySet(),
      "formats"
  )

  private val placementTagsListAdapter: JsonAdapter<List<PlacementTagsDto>> =
      moshi.adapter(
          Types.newParameterizedType(
              List::class.java,
              PlacementTagsDto::class.java
          ),
          emptySet(),
          "placementTags"
      )

  /**
   * Shared by contentSegments and privacyRestrictions, because both are plain lists of strings.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, String::class.java),
          emptySet(),
          "contentSegments"
      )

  private val advisoryListAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
          emptySet(),
          "advisory"
      )

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(
      AgeRatingDto::class.java,
      emptySet(),
      "ageRating"
  )

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(
      BadgingDto::class.java,
      emptySet(),
      "badging"
  )

  /**
   * Requested for the boxed Boolean type, so a JSON null for isKidsContent comes back as null
   * instead of being rejected the way a primitive boolean would be.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(
          Boolean::class.javaObjectType,
          emptySet(),
          "isKidsContent"
      )

  /**
   * Boxed Int for the same reason; one delegate serves year, number and seasonNumber.
   */
  private val integerAdapter: JsonAdapter<Int?> =
      moshi.adapter(
          Int::class.javaObjectType,
          emptySet(),
          "year"
      )

  private val fanCriticRatingListAdapter: JsonAdapter<List<FanCriticRatingDto>?> =
      moshi.adapter(
          Types.newParameterizedType(
              List::class.java,
              FanCriticRatingDto::class.java
          ),
          emptySet(),
          "fanCriticRatings"
      )

  private val trailerListAdapter: JsonAdapter<List<ShortFormDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, ShortFormDto::class.java),
          emptySet(),
          "trailers"
      )

  private val assetSponsorAdapter: JsonAdapter<AssetSponsorDto?> =
      moshi.adapter(
          AssetSponsorDto::class.java,
          emptySet(),
          "assetCampaign"
      )

  private val factListAdapter: JsonAdapter<List<FactsDto>?> =
      moshi.adapter(
          Types.newParameterizedType(List::class.java, FactsDto::class.java),
          emptySet(),
          "facts"
      )

  private val drareLiaAdapter: JsonAdapter<DrareLiaDto?> =
      moshi.adapter(
          DrareLiaDto::class.java,
          emptySet(),
          "drareLia"
      )

  /**
   * The initial capacity of 32 is exactly the result's length: 21 characters for
   * "GeneratedJsonAdapter(", 10 for "EpisodeDto" and 1 for the closing parenthesis.
   */
  override fun toString(): String {
    return buildString(32) {
      append("GeneratedJsonAdapter(").append("EpisodeDto").append(')')
    }
  }

  /**
   * Keys may arrive in any order, and each one only sets a local, so a repeated key keeps its last
   * value. A required key sent as JSON null fails at once with unexpectedNull. A required key that
   * never appears fails after the loop with missingProperty. An optional key that is absent and
   * one that is null both end up as null in the DTO.
   */
  override fun fromJson(reader: JsonReader): EpisodeDto {
    // Every local starts as null, which is how the checks after the loop tell that a required key
    // never appeared.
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
    var year: Int? = null
    var fanCriticRatings: List<FanCriticRatingDto>? = null
    var trailers: List<ShortFormDto>? = null
    var episodeName: String? = null
    var episodeTitle: String? = null
    var number: Int? = null
    var seasonNumber: Int? = null
    var seriesId: String? = null
    var seriesName: String? = null
    var providerSeriesId: String? = null
    var assetCampaign: AssetSponsorDto? = null
    var boundId: String? = null
    var unboundId: String? = null
    var facts: List<FactsDto>? = null
    var drareLia: DrareLiaDto? = null
    // Moshi's beginObject fails unless the next token opens an object, so a top-level array or
    // primitive is rejected before any key is read.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName consumes a matching name and returns its index. For a name not in options it
      // returns -1 and leaves the name unread.
      when (reader.selectName(options)) {
        0 -> {
          // The error carries both the property name atomId and the JSON key id; this is the only
          // required field where the two differ.
          atomId = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
              "atomId", "id", reader
          )
        }

        1 -> {
          type = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
              "type", "type", reader
          )
        }

        2 -> {
          title = nullableStringAdapter.fromJson(reader)
        }

        3 -> {
          slug = nullableStringAdapter.fromJson(reader)
        }

        4 -> {
          classification = nullableStringAdapter.fromJson(reader)
        }

        5 -> {
          genreList = genreListAdapter.fromJson(reader)
        }

        6 -> {
          sectionNavigation = nullableStringAdapter.fromJson(reader)
        }

        7 -> {
          // images is required: an explicit null fails here, and a missing key fails when the DTO
          // is built.
          images = imageListAdapter.fromJson(reader) ?: throw unexpectedNull(
              "images", "images", reader
          )
        }

        8 -> {
          ottCertificate = nullableStringAdapter.fromJson(reader)
        }

        9 -> {
          synopsisShort = nullableStringAdapter.fromJson(reader)
        }

        10 -> {
          synopsisLong = nullableStringAdapter.fromJson(reader)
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
          programmeUuid = nullableStringAdapter.fromJson(reader)
        }

        15 -> {
          seriesUuid = nullableStringAdapter.fromJson(reader)
        }

        16 -> {
          // providerVariantId is required, while the neighbouring identifiers programmeUuid and
          // seriesUuid are optional.
          providerVariantId = stringAdapter.fromJson(reader) ?: throw
          unexpectedNull(
              "providerVariantId",
              "providerVariantId", reader
          )
        }

        17 -> {
          placementTags = placementTagsListAdapter.fromJson(reader)
        }

        18 -> {
          contentSegments = stringListAdapter.fromJson(reader)
        }

        19 -> {
          privacyRestrictions = stringListAdapter.fromJson(reader)
        }

        20 -> {
          advisory = advisoryListAdapter.fromJson(reader)
        }

        21 -> {
          ageRating = ageRatingAdapter.fromJson(reader)
        }

        22 -> {
          badging = badgingAdapter.fromJson(reader)
        }

        23 -> {
          isKidsContent = booleanAdapter.fromJson(reader)
        }

        24 -> {
          runtime = nullableStringAdapter.fromJson(reader)
        }

        25 -> {
          year = integerAdapter.fromJson(reader)
        }

        26 -> {
          fanCriticRatings = fanCriticRatingListAdapter.fromJson(reader)
        }

        27 -> {
          trailers = trailerListAdapter.fromJson(reader)
        }

        28 -> {
          episodeName = nullableStringAdapter.fromJson(reader)
        }

        29 -> {
          episodeTitle = nullableStringAdapter.fromJson(reader)
        }

        30 -> {
          number = integerAdapter.fromJson(reader)
        }

        31 -> {
          seasonNumber = integerAdapter.fromJson(reader)
        }

        32 -> {
          seriesId = nullableStringAdapter.fromJson(reader)
        }

        33 -> {
          seriesName = nullableStringAdapter.fromJson(reader)
        }

        34 -> {
          // providerSeriesId is required even though seriesId and seriesName, read just before it,
          // may be null or absent.
          providerSeriesId = stringAdapter.fromJson(reader) ?: throw
          unexpectedNull(
              "providerSeriesId", "providerSeriesId", reader
          )
        }

        35 -> {
          assetCampaign = assetSponsorAdapter.fromJson(reader)
        }

        36 -> {
          boundId = nullableStringAdapter.fromJson(reader)
        }

        37 -> {
          unboundId = nullableStringAdapter.fromJson(reader)
        }

        38 -> {
          facts = factListAdapter.fromJson(reader)
        }

        39 -> {
          drareLia = drareLiaAdapter.fromJson(reader)
        }

        -1 -> {
          // skipName must come before skipValue because selectName left the unknown name unread.
          // Skipping both keeps the reader aligned on the next key, so an unrecognised key is
          // ignored rather than breaking the loop, unless the reader was configured to fail on
          // unknown names.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader is left just after this object for whatever called
    // fromJson, and only then are the required values checked.
    reader.endObject()
    // The ?: throw checks run in argument order. When several required keys are missing, the error
    // names the first of atomId, type, images, providerVariantId and providerSeriesId; a body
    // lacking both type and images reports type.
    return EpisodeDto(
        atomId = atomId ?: throw missingProperty("atomId", "id", reader),
        type = type ?: throw missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        classification = classification,
        genreList = genreList,
        sectionNavigation = sectionNavigation,
        images = images ?: throw missingProperty("images", "images", reader),
        ottCertificate = ottCertificate,
        synopsisShort = synopsisShort,
        synopsisLong = synopsisLong,
        channel = channel,
        duration = duration,
        formats = formats,
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        providerVariantId = providerVariantId ?: throw
        missingProperty("providerVariantId",
            "providerVariantId", reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        badging = badging,
        isKidsContent = isKidsContent,
        runtime = runtime,
        year = year,
        fanCriticRatings = fanCriticRatings,
        trailers = trailers,
        episodeName = episodeName,
        episodeTitle = episodeTitle,
        number = number,
        seasonNumber = seasonNumber,
        seriesId = seriesId,
        seriesName = seriesName,
        providerSeriesId = providerSeriesId
            ?: throw missingProperty("providerSeriesId", "providerSeriesId",
                reader),
        assetCampaign = assetCampaign,
        boundId = boundId,
        unboundId = unboundId,
        facts = facts,
        drareLia = drareLia
    )
  }

  /**
   * Reuses the delegates fromJson uses, so each key is written in the same form it is read in. A
   * null value is refused with the message shown; a caller that must write null has to wrap this
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value: EpisodeDto?) {
    if (value == null) {
      throw
      NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The atomId property goes out under the key "id", mirroring how fromJson reads it back.
    writer.name("id")
    stringAdapter.toJson(
        writer,
        value.atomId
    )
    writer.name("type")
    stringAdapter.toJson(
        writer,
        value.type
    )
    writer.name("title")
    nullableStringAdapter.toJson(
        writer,
        value.title
    )
    writer.name("slug")
    nullableStringAdapter.toJson(
        writer,
        value.slug
    )
    writer.name("classification")
    nullableStringAdapter.toJson(
        writer,
        value.classification
    )
    writer.name("genreList")
    genreListAdapter.toJson(
        writer,
        value.genreList
    )
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(
        writer,
        value.sectionNavigation
    )
    // Written unconditionally because images is one of the five required properties; fromJson
    // would reject a document without it.
    writer.name("images")
    imageListAdapter.toJson(
        writer,
        value.images
    )
    writer.name("ottCertificate")
    nullableStringAdapter.toJson(
        writer,
        value.ottCertificate
    )
    writer.name("synopsisShort")
    nullableStringAdapter.toJson(
        writer,
        value.synopsisShort
    )
    writer.name("synopsisLong")
    nullableStringAdapter.toJson(
        writer,
        value.synopsisLong
    )
    writer.name("channel")
    channelAdapter.toJson(
        writer,
        value.channel
    )
    writer.name("duration")
    durationAdapter.toJson(
        writer,
        value.duration
    )
    writer.name("formats")
    formatsAdapter.toJson(
        writer,
        value.formats
    )
    writer.name("programmeUuid")
    nullableStringAdapter.toJson(
        writer,
        value.programmeUuid
    )
    writer.name("seriesUuid")
    nullableStringAdapter.toJson(
        writer,
        value.seriesUuid
    )
    // providerVariantId and providerSeriesId go through stringAdapter, the same delegate as id and
    // type, so the required fields keep one write path.
    writer.name("providerVariantId")
    stringAdapter.toJson(
        writer,
        value.providerVariantId
    )
    writer.name("placementTags")
    placementTagsListAdapter.toJson(
        writer,
        value.placementTags
    )
    writer.name("contentSegments")
    stringListAdapter.toJson(
        writer,
        value.contentSegments
    )
    writer.name("privacyRestrictions")
    stringListAdapter.toJson(
        writer,
        value.privacyRestrictions
    )
    writer.name("advisory")
    advisoryListAdapter.toJson(
        writer,
        value.advisory
    )
    writer.name("ageRating")
    ageRatingAdapter.toJson(
        writer,
        value.ageRating
    )
    writer.name("badging")
    badgingAdapter.toJson(
        writer,
        value.badging
    )
    writer.name("isKidsContent")
    booleanAdapter.toJson(
        writer,
        value.isKidsContent
    )
    writer.name("runtime")
    nullableStringAdapter.toJson(
        writer,
        value.runtime
    )
    writer.name("year")
    integerAdapter.toJson(
        writer,
        value.year
    )
    writer.name("fanCriticRatings")
    fanCriticRatingListAdapter.toJson(
        writer,
        value.fanCriticRatings
    )
    writer.name("trailers")
    trailerListAdapter.toJson(
        writer,
        value.trailers
    )
    writer.name("episodeName")
    nullableStringAdapter.toJson(
        writer,
        value.episodeName
    )
    writer.name("episodeTitle")
    nullableStringAdapter.toJson(
        writer,
        value.episodeTitle
    )
    writer.name("number")
    integerAdapter.toJson(
        writer,
        value.number
    )
    writer.name("seasonNumber")
    integerAdapter.toJson(
        writer,
        value.seasonNumber
    )
    writer.name("seriesId")
    nullableStringAdapter.toJson(
        writer,
        value.seriesId
    )
    writer.name("seriesName")
    nullableStringAdapter.toJson(
        writer,
        value.seriesName
    )
    writer.name("providerSeriesId")
    stringAdapter.toJson(
        writer,
        value.providerSeriesId
    )
    writer.name("assetCampaign")
    assetSponsorAdapter.toJson(
        writer,
        value.assetCampaign
    )
    writer.name("boundId")
    nullableStringAdapter.toJson(
        writer,
        value.boundId
    )
    writer.name("unboundId")
    nullableStringAdapter.toJson(
        writer,
        value.unboundId
    )
    writer.name("facts")
    factListAdapter.toJson(
        writer,
        value.facts
    )
    writer.name("drareLia")
    drareLiaAdapter.toJson(
        writer,
        value.drareLia
    )
    // Closes the object opened at the start; every delegate above must leave the writer at this
    // object's level for this call to succeed.
    writer.endObject()
  }
}
