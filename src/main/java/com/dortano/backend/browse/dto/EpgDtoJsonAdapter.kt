/*
 * Converts EpgDto to and from a JSON object with Moshi, reading and writing each of its 28
 * properties by hand. Child adapters for nested DTOs, lists and boxed numbers are looked up once
 * in the constructor and shared by both directions. Reading fills one local per property, then
 * builds the EpgDto and rejects a missing or null "id", "type" or "images". Writing always emits
 * all 28 keys in a fixed order.
 */
package com.dortano.backend.browse.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Holds no state beyond the child adapters taken from the given Moshi instance, so one instance
 * can be reused for any number of reads and writes.
 */
class EpgDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EpgDto>() {
  /**
   * The position of each name here is the index that selectName returns, and fromJson's when
   * branches rely on that order, so adding or moving a name means renumbering those branches too;
   * "id" sits at index 0 and fills the atomId property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "boundId",
      "unboundId", "title", "slug", "classification", "genreList", "sectionNavigation", "images",
      "ottCertificate", "synopsisShort", "synopsisLong", "channel", "duration", "formats",
      "programmeUuid", "seriesUuid", "contentSegments", "advisory", "badging", "serviceKey",
      "episodeNumber", "seasonNumber", "displayStartTime", "channelType", "ageRating",
      "drareLia")

  /**
   * Declared with a non-null String type and used only for "id" and "type", the two string
   * properties that fromJson rejects when null.
   */
  private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atomId")

  /**
   * Shared by every optional string property; the trailing name passed to Moshi only labels the
   * lookup in its error messages.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "boundId")

  /**
   * List adapters need a parameterized type built with Types, because a plain List class would
   * lose the element type and Moshi could not pick GenreListDto for the items.
   */
  private val genreListAdapter: JsonAdapter<List<GenreListDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListDto::class.java),
      emptySet(), "genreList")

  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "images")

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  private val contentSegmentsAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  /**
   * javaObjectType asks for the boxed Integer adapter so that a JSON null reads back as null
   * instead of failing as a primitive int would; episodeNumber and seasonNumber both use it.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "episodeNumber")

  /**
   * Boxed Long for the same reason, so a null displayStartTime is kept as null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "displayStartTime")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  private val drareLiaAdapter: JsonAdapter<DrareLiaDto?> =
      moshi.adapter(DrareLiaDto::class.java, emptySet(), "drareLia")

  /**
   * Walks the object's names in whatever order the JSON gives them; a name that appears twice
   * simply overwrites the earlier value, so the last one wins.
   */
  override fun fromJson(reader: JsonReader): EpgDto {
    reader.beginObject()
    // Every local starts as null so that, once the loop ends, null means either the key was absent
    // or its JSON value was null.
    var atomId: String? = null
    var type: String? = null
    var boundId: String? = null
    var unboundId: String? = null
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
    var contentSegments: List<String>? = null
    var advisory: List<AdvisoryDto>? = null
    var badging: BadgingDto? = null
    var serviceKey: String? = null
    var episodeNumber: Int? = null
    var seasonNumber: Int? = null
    var displayStartTime: Long? = null
    var channelType: String? = null
    var ageRating: AgeRatingDto? = null
    var drareLia: DrareLiaDto? = null
    while (reader.hasNext()) {
      // selectName matches the next name against options and returns its index, or -1 when the
      // name is not listed.
      when (reader.selectName(options)) {
        // A present but null "id" fails at once through unexpectedNull, while an absent one is
        // only caught after the loop by missingProperty.
        0 -> atomId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atomId", "id", reader)
        1 -> type = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        2 -> boundId = stringAdapter.fromJson(reader)
        3 -> unboundId = stringAdapter.fromJson(reader)
        4 -> title = stringAdapter.fromJson(reader)
        5 -> slug = stringAdapter.fromJson(reader)
        6 -> classification = stringAdapter.fromJson(reader)
        7 -> genreList = genreListAdapter.fromJson(reader)
        8 -> sectionNavigation = stringAdapter.fromJson(reader)
        // "images" is the only list property that must be non-null; the other lists accept null.
        9 -> images = imagesAdapter.fromJson(reader)
            ?: throw JsonUtil.unexpectedNull("images", "images", reader)
        10 -> ottCertificate = stringAdapter.fromJson(reader)
        11 -> synopsisShort = stringAdapter.fromJson(reader)
        12 -> synopsisLong = stringAdapter.fromJson(reader)
        13 -> channel = channelAdapter.fromJson(reader)
        14 -> duration = durationAdapter.fromJson(reader)
        15 -> formats = formatsAdapter.fromJson(reader)
        16 -> programmeUuid = stringAdapter.fromJson(reader)
        17 -> seriesUuid = stringAdapter.fromJson(reader)
        18 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
        19 -> advisory = advisoryAdapter.fromJson(reader)
        20 -> badging = badgingAdapter.fromJson(reader)
        21 -> serviceKey = stringAdapter.fromJson(reader)
        22 -> episodeNumber = integerAdapter.fromJson(reader)
        23 -> seasonNumber = integerAdapter.fromJson(reader)
        24 -> displayStartTime = longAdapter.fromJson(reader)
        25 -> channelType = stringAdapter.fromJson(reader)
        26 -> ageRating = ageRatingAdapter.fromJson(reader)
        27 -> drareLia = drareLiaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone leaves the value pending, so skipValue must follow or the next hasNext
          // and selectName would read that value as if it were a name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; it must come after the loop has drained every name, or the
    // reader is left inside the object.
    reader.endObject()
    // The three required properties are checked here rather than in the loop because only after
    // the whole object is read is it known that a key never appeared; for example,
    // {"id":"a","type":"b"} fails on images.
    return EpgDto(
        atomId = atomId ?: throw JsonUtil.missingProperty("atomId", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        boundId = boundId,
        unboundId = unboundId,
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
        contentSegments = contentSegments,
        advisory = advisory,
        badging = badging,
        serviceKey = serviceKey,
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        displayStartTime = displayStartTime,
        channelType = channelType,
        ageRating = ageRating,
        drareLia = drareLia
    )
  }

  /**
   * Takes a nullable value only to satisfy the JsonAdapter signature and rejects null itself;
   * callers who need null output wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: EpgDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Nulls in optional properties are passed to the child adapters too, so whether such a key
    // appears as null or is dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    // The atomId property is written under the "id" key, matching the name that fromJson reads it
    // from.
    atomIdAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    atomIdAdapter.toJson(writer, value_.type)
    writer.name("boundId")
    stringAdapter.toJson(writer, value_.boundId)
    writer.name("unboundId")
    stringAdapter.toJson(writer, value_.unboundId)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("classification")
    stringAdapter.toJson(writer, value_.classification)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("sectionNavigation")
    stringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ottCertificate")
    stringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("synopsisShort")
    stringAdapter.toJson(writer, value_.synopsisShort)
    writer.name("synopsisLong")
    stringAdapter.toJson(writer, value_.synopsisLong)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("programmeUuid")
    stringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesUuid")
    stringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("contentSegments")
    contentSegmentsAdapter.toJson(writer, value_.contentSegments)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("serviceKey")
    stringAdapter.toJson(writer, value_.serviceKey)
    writer.name("episodeNumber")
    integerAdapter.toJson(writer, value_.episodeNumber)
    writer.name("seasonNumber")
    integerAdapter.toJson(writer, value_.seasonNumber)
    writer.name("displayStartTime")
    longAdapter.toJson(writer, value_.displayStartTime)
    writer.name("channelType")
    stringAdapter.toJson(writer, value_.channelType)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("drareLia")
    drareLiaAdapter.toJson(writer, value_.drareLia)
    writer.endObject()
  }

  /**
   * The buffer capacity of 28 equals the label's length: 21 characters for the prefix with its
   * parenthesis, 6 for EpgDto and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("EpgDto").append(')') }
}
