/*
 * Converts between JSON objects and SingleLiveEventDto using Moshi's streaming reader and writer.
 * The constructor asks the Moshi instance once for an adapter per distinct value type, and
 * fromJson and toJson hand each field's value to the matching adapter. Reading stores each key's
 * value in a nullable local and ignores keys it does not know. It builds the DTO only after the
 * closing brace, which is when the four required values are checked. Writing emits every property
 * under its JSON key, in the same order as the read table.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import util.JsonUtil

/**
 * Holds only the name table and the child adapters, all set in the constructor. Every partial
 * value lives in fromJson's locals, so one instance carries no state from one call to the next.
 */
public class SingleLiveEventDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SingleLiveEventDto>() {
  /**
   * Order matters here. selectName returns the position of the matched key, and every branch in
   * fromJson is keyed on that position. Inserting or reordering a name therefore shifts all later
   * branches. For example, "images" is position 7 and "drareLia" is 35.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug",
      "classification", "genreList", "sectionNavigation", "images", "ottCertificate", "synopsisShort",
      "synopsisLong", "channel", "duration", "formats", "programmeUuid", "seriesUuid",
      "merlinAlternateId", "providerVariantId", "placementTags", "contentSegments",
      "privacyRestrictions", "advisory", "ageRating", "badging", "isKidsContent", "exploreEnabled",
      "displayStartTime", "startTimeEpoch", "airingType", "tagline", "assetCampaign", "medalEvent",
      "boundId", "unboundId", "facts", "drareLia")

  /**
   * Serves the three required string keys: id, type and providerVariantId. The adapter itself
   * accepts null; the non-null rule is enforced by the ?: throw at each use. The trailing name is
   * only the first property it was fetched for.
   */
  private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "atomId")

  /**
   * Shared by every optional string property, from title through unboundId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Each list adapter is keyed by the full parameterized type, so Moshi resolves the element
   * adapter for GenreListDto here.
   */
  private val genreListAdapter: JsonAdapter<List<GenreListDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, GenreListDto::class.java),
      emptySet(), "genreList")

  /**
   * Declared non-null because images is required, but the null check itself is the ?: throw in
   * fromJson.
   */
  private val imagesAdapter: JsonAdapter<List<ImageDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImageDto::class.java), emptySet(),
      "images")

  private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(ChannelDto::class.java,
      emptySet(), "channel")

  private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(DurationDto::class.java,
      emptySet(), "duration")

  private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(FormatsDto::class.java,
      emptySet(), "formats")

  private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTagsDto::class.java),
      emptySet(), "placementTags")

  /**
   * One List<String> adapter covers both contentSegments and privacyRestrictions.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contentSegments")

  private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AdvisoryDto::class.java),
      emptySet(), "advisory")

  private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(AgeRatingDto::class.java,
      emptySet(), "ageRating")

  private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(BadgingDto::class.java,
      emptySet(), "badging")

  /**
   * javaObjectType asks for the boxed java.lang.Boolean, so a JSON null comes back as a Kotlin
   * null instead of failing as a primitive would. It serves isKidsContent, exploreEnabled and
   * medalEvent.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isKidsContent")

  /**
   * Same boxed form for Long, shared by displayStartTime and startTimeEpoch.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "displayStartTime")

  private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> =
      moshi.adapter(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

  private val factsAdapter: JsonAdapter<List<FactsDto>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FactsDto::class.java), emptySet(),
      "facts")

  private val drareLiaAdapter: JsonAdapter<DrareLiaDto?> =
      moshi.adapter(DrareLiaDto::class.java, emptySet(), "drareLia")

  /**
   * Reads one JSON object; a key sent twice keeps its last value. Required keys fail in two
   * different ways. An explicit null throws unexpectedNull as soon as it is read. An absent key
   * throws missingProperty only after the whole object has been consumed.
   */
  public override fun fromJson(reader: JsonReader): SingleLiveEventDto {
    // Every local starts as null, so after the loop a null means the key was absent or sent as
    // null. For required fields the second case has already thrown inside the loop.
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
    var merlinAlternateId: String? = null
    var providerVariantId: String? = null
    var placementTags: List<PlacementTagsDto>? = null
    var contentSegments: List<String>? = null
    var privacyRestrictions: List<String>? = null
    var advisory: List<AdvisoryDto>? = null
    var ageRating: AgeRatingDto? = null
    var badging: BadgingDto? = null
    var isKidsContent: Boolean? = null
    var exploreEnabled: Boolean? = null
    var displayStartTime: Long? = null
    var startTimeEpoch: Long? = null
    var airingType: String? = null
    var tagline: String? = null
    var assetCampaign: AssetSponsorDto? = null
    var medalEvent: Boolean? = null
    var boundId: String? = null
    var unboundId: String? = null
    var facts: List<FactsDto>? = null
    var drareLia: DrareLiaDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Yields the table position of the next key, or -1 when the key is not in the table. For
      // example, providerVariantId gives 17, while an unlisted key such as rating gives -1.
      when (reader.selectName(options)) {
        // The JSON key id fills the Kotlin property atomId, so the error names both: the property
        // first, then the JSON key.
        0 -> atomId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("atomId", "id",
            reader)
        1 -> type = atomIdAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> slug = nullableStringAdapter.fromJson(reader)
        4 -> classification = nullableStringAdapter.fromJson(reader)
        5 -> genreList = genreListAdapter.fromJson(reader)
        6 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        7 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images",
            reader)
        8 -> ottCertificate = nullableStringAdapter.fromJson(reader)
        9 -> synopsisShort = nullableStringAdapter.fromJson(reader)
        10 -> synopsisLong = nullableStringAdapter.fromJson(reader)
        11 -> channel = channelAdapter.fromJson(reader)
        12 -> duration = durationAdapter.fromJson(reader)
        13 -> formats = formatsAdapter.fromJson(reader)
        14 -> programmeUuid = nullableStringAdapter.fromJson(reader)
        15 -> seriesUuid = nullableStringAdapter.fromJson(reader)
        16 -> merlinAlternateId = nullableStringAdapter.fromJson(reader)
        // providerVariantId is required, like id and type, even though the identifiers around it
        // are optional.
        17 -> providerVariantId = atomIdAdapter.fromJson(reader) ?:
            throw JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
        18 -> placementTags = placementTagsAdapter.fromJson(reader)
        19 -> contentSegments = stringListAdapter.fromJson(reader)
        20 -> privacyRestrictions = stringListAdapter.fromJson(reader)
        21 -> advisory = advisoryAdapter.fromJson(reader)
        22 -> ageRating = ageRatingAdapter.fromJson(reader)
        23 -> badging = badgingAdapter.fromJson(reader)
        24 -> isKidsContent = booleanAdapter.fromJson(reader)
        25 -> exploreEnabled = booleanAdapter.fromJson(reader)
        26 -> displayStartTime = longAdapter.fromJson(reader)
        27 -> startTimeEpoch = longAdapter.fromJson(reader)
        28 -> airingType = nullableStringAdapter.fromJson(reader)
        29 -> tagline = nullableStringAdapter.fromJson(reader)
        30 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
        31 -> medalEvent = booleanAdapter.fromJson(reader)
        32 -> boundId = nullableStringAdapter.fromJson(reader)
        33 -> unboundId = nullableStringAdapter.fromJson(reader)
        34 -> facts = factsAdapter.fromJson(reader)
        35 -> drareLia = drareLiaAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the reader on the value, and skipValue then discards it whole, nested
          // objects or arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; construction below happens only once the object has been read to
    // its end.
    reader.endObject()
    // Required fields are checked in argument order. If several are missing, the error reports
    // atomId first, then type, images and providerVariantId.
    return SingleLiveEventDto(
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
        merlinAlternateId = merlinAlternateId,
        providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId",
            "providerVariantId", reader),
        placementTags = placementTags,
        contentSegments = contentSegments,
        privacyRestrictions = privacyRestrictions,
        advisory = advisory,
        ageRating = ageRating,
        badging = badging,
        isKidsContent = isKidsContent,
        exploreEnabled = exploreEnabled,
        displayStartTime = displayStartTime,
        startTimeEpoch = startTimeEpoch,
        airingType = airingType,
        tagline = tagline,
        assetCampaign = assetCampaign,
        medalEvent = medalEvent,
        boundId = boundId,
        unboundId = unboundId,
        facts = facts,
        drareLia = drareLia
    )
  }

  /**
   * Writes value_ as one JSON object with 36 keys, in the same order as the options table. Reading
   * this output back takes each key through the branch of the same position.
   */
  public override fun toJson(writer: JsonWriter, value_: SingleLiveEventDto?) {
    // Rejects null outright rather than writing JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    // atomId goes out under the JSON key id, matching branch 0 on the read side.
    atomIdAdapter.toJson(writer, value_.atomId)
    writer.name("type")
    atomIdAdapter.toJson(writer, value_.type)
    writer.name("title")
    // Optional properties are passed on even when null. The child adapter and the writer's null
    // settings decide whether the key appears.
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("classification")
    nullableStringAdapter.toJson(writer, value_.classification)
    writer.name("genreList")
    genreListAdapter.toJson(writer, value_.genreList)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("ottCertificate")
    nullableStringAdapter.toJson(writer, value_.ottCertificate)
    writer.name("synopsisShort")
    nullableStringAdapter.toJson(writer, value_.synopsisShort)
    writer.name("synopsisLong")
    nullableStringAdapter.toJson(writer, value_.synopsisLong)
    writer.name("channel")
    channelAdapter.toJson(writer, value_.channel)
    writer.name("duration")
    durationAdapter.toJson(writer, value_.duration)
    writer.name("formats")
    formatsAdapter.toJson(writer, value_.formats)
    writer.name("programmeUuid")
    nullableStringAdapter.toJson(writer, value_.programmeUuid)
    writer.name("seriesUuid")
    nullableStringAdapter.toJson(writer, value_.seriesUuid)
    writer.name("merlinAlternateId")
    nullableStringAdapter.toJson(writer, value_.merlinAlternateId)
    writer.name("providerVariantId")
    atomIdAdapter.toJson(writer, value_.providerVariantId)
    writer.name("placementTags")
    placementTagsAdapter.toJson(writer, value_.placementTags)
    writer.name("contentSegments")
    stringListAdapter.toJson(writer, value_.contentSegments)
    writer.name("privacyRestrictions")
    stringListAdapter.toJson(writer, value_.privacyRestrictions)
    writer.name("advisory")
    advisoryAdapter.toJson(writer, value_.advisory)
    writer.name("ageRating")
    ageRatingAdapter.toJson(writer, value_.ageRating)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("isKidsContent")
    booleanAdapter.toJson(writer, value_.isKidsContent)
    writer.name("exploreEnabled")
    booleanAdapter.toJson(writer, value_.exploreEnabled)
    writer.name("displayStartTime")
    longAdapter.toJson(writer, value_.displayStartTime)
    writer.name("startTimeEpoch")
    longAdapter.toJson(writer, value_.startTimeEpoch)
    writer.name("airingType")
    nullableStringAdapter.toJson(writer, value_.airingType)
    writer.name("tagline")
    nullableStringAdapter.toJson(writer, value_.tagline)
    writer.name("assetCampaign")
    assetCampaignAdapter.toJson(writer, value_.assetCampaign)
    writer.name("medalEvent")
    booleanAdapter.toJson(writer, value_.medalEvent)
    writer.name("boundId")
    nullableStringAdapter.toJson(writer, value_.boundId)
    writer.name("unboundId")
    nullableStringAdapter.toJson(writer, value_.unboundId)
    writer.name("facts")
    factsAdapter.toJson(writer, value_.facts)
    writer.name("drareLia")
    drareLiaAdapter.toJson(writer, value_.drareLia)
    writer.endObject()
  }

  /**
   * The 40 reserved characters fit the result exactly: 21 for GeneratedJsonAdapter(, 18 for
   * SingleLiveEventDto and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("SingleLiveEventDto").append(')') }
}
