/*
 * Converts between JSON objects and ShortFormDto values using Moshi's streaming reader and writer.
 * The constructor asks the Moshi instance once for one delegate adapter per distinct property type
 * and keeps each in a field. A type shared by several properties, such as String, List<String> or
 * Boolean, therefore reuses one delegate. fromJson matches each key against the options table by
 * index and parses the value into a local. Only after the closing brace does it build the DTO,
 * failing if a required property was absent. toJson writes every property in the same fixed order
 * as the table.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import content.ContentType
import content.PlaybackMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Needs a Moshi that can already produce adapters for every nested DTO, ContentType and
 * PlaybackMethod. All lookups run in the property initializers, so a type Moshi cannot handle
 * makes construction throw, not the first parse.
 */
public class ShortFormDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormDto>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson are keyed on those numbers. Inserting a name in the middle shifts every later
     * index, so each branch number after it must move too. A key not in the table yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "slug",
            "type",
            "title",
            "classification",
            "genres",
            "genreList",
            "description",
            "images",
            "synopsis",
            "synopsisLong",
            "ottCertificate",
            "channel",
            "formats",
            "merlinAlternateId",
            "freeWheelCreativeId",
            "sectionNavigation",
            "duration",
            "programmeUuid",
            "seriesUuid",
            "runtime",
            "renderHint",
            "ratingPercentage",
            "providerVariantId",
            "placementTags",
            "contentSegments",
            "closedCaptioned",
            "subtitled",
            "editorialWarningText",
            "playbackMethod",
            "privacyRestrictions",
            "advisory",
            "ageRating",
            "audioDescribed",
            "streamPosition",
            "meta",
            "mainTitleInfo",
            "fanCriticRatings",
            "badging",
            "assetCampaign",
            "ctaSets",
            "ctasBucket",
        )

    /**
     * Used for the two required strings, id and providerVariantId, and shared between them. The
     * delegate still returns null when the JSON value is null, which is why fromJson adds its own
     * null check on both. The last argument names a property only for Moshi's error reporting and
     * does not tie the adapter to that property.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Serves all fourteen optional string properties. An explicit JSON null and an absent key both
     * leave the property null, so a consumer of the DTO cannot tell the two apart.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "slug",
        )

    /**
     * type is required. A JSON null for it fails inside the loop with unexpectedNull, and an
     * object with no type key fails later with missingProperty.
     */
    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter<ContentType>(
            ContentType::class.java,
            emptySet(),
            "type",
        )

    /**
     * genres is optional and may be null, unlike genreList below, whose non-null list type makes
     * it required.
     */
    private val genresAdapter: JsonAdapter<List<GenreDto>?> =
        moshi.adapter<List<GenreDto>?>(
            Types.newParameterizedType(
                List::class.java,
                GenreDto::class.java,
            ),
            emptySet(),
            "genres",
        )

    /**
     * genreList must be present and non-null, though an empty array satisfies both checks and
     * yields an empty list.
     */
    private val genreListAdapter: JsonAdapter<List<GenreListDto>> =
        moshi.adapter<List<GenreListDto>>(
            Types.newParameterizedType(
                List::class.java,
                GenreListDto::class.java,
            ),
            emptySet(),
            "genreList",
        )

    /**
     * images is required in the same way as genreList: null or absent throws, while an empty array
     * is accepted.
     */
    private val imagesAdapter: JsonAdapter<List<ImageDto>> =
        moshi.adapter<List<ImageDto>>(
            Types.newParameterizedType(List::class.java, ImageDto::class.java),
            emptySet(),
            "images",
        )

    private val channelAdapter: JsonAdapter<ChannelDto?> =
        moshi.adapter<ChannelDto?>(
            ChannelDto::class.java,
            emptySet(),
            "channel",
        )

    private val formatsAdapter: JsonAdapter<FormatsDto?> =
        moshi.adapter<FormatsDto?>(
            FormatsDto::class.java,
            emptySet(),
            "formats",
        )

    private val durationAdapter: JsonAdapter<DurationDto?> =
        moshi.adapter<DurationDto?>(
            DurationDto::class.java,
            emptySet(),
            "duration",
        )

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
        moshi.adapter<RenderHintDto?>(
            RenderHintDto::class.java,
            emptySet(),
            "renderHint",
        )

    /**
     * Float::class.javaObjectType asks Moshi for the boxed Float adapter, which accepts a JSON
     * null. The primitive float adapter would reject a null instead. booleanAdapter and
     * streamPositionAdapter use boxed types for the same reason.
     */
    private val ratingPercentageAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(
            Float::class.javaObjectType,
            emptySet(),
            "ratingPercentage",
        )

    private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>?> =
        moshi.adapter<List<PlacementTagsDto>?>(
            Types.newParameterizedType(
                List::class.java,
                PlacementTagsDto::class.java,
            ),
            emptySet(),
            "placementTags",
        )

    /**
     * Every List<String> property goes through this one delegate, so privacyRestrictions is read
     * and written with it as well, despite the field's name.
     */
    private val contentSegmentsAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "contentSegments",
        )

    /**
     * Shared by closedCaptioned, subtitled and audioDescribed. Each may be true, false or null,
     * and null results from either a JSON null or a missing key.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(),
            "closedCaptioned",
        )

    private val playbackMethodAdapter: JsonAdapter<PlaybackMethod?> =
        moshi.adapter<PlaybackMethod?>(
            PlaybackMethod::class.java,
            emptySet(),
            "playbackMethod",
        )

    private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> =
        moshi.adapter<List<AdvisoryDto>?>(
            Types.newParameterizedType(
                List::class.java,
                AdvisoryDto::class.java,
            ),
            emptySet(),
            "advisory",
        )

    private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> =
        moshi.adapter<AgeRatingDto?>(
            AgeRatingDto::class.java,
            emptySet(),
            "ageRating",
        )

    /**
     * A JSON number that is not an integer, or that falls outside the Int range, fails inside this
     * delegate rather than being rounded or truncated.
     */
    private val streamPositionAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(),
            "streamPosition",
        )

    private val metaAdapter: JsonAdapter<MetaDto?> =
        moshi.adapter<MetaDto?>(
            MetaDto::class.java,
            emptySet(),
            "meta",
        )

    private val mainTitleInfoAdapter: JsonAdapter<List<MainTitleInfoDto>?> =
        moshi.adapter<List<MainTitleInfoDto>?>(
            Types.newParameterizedType(
                List::class.java,
                MainTitleInfoDto::class.java,
            ),
            emptySet(),
            "mainTitleInfo",
        )

    private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRatingDto>?> =
        moshi.adapter<List<FanCriticRatingDto>?>(
            Types.newParameterizedType(
                List::class.java,
                FanCriticRatingDto::class.java,
            ),
            emptySet(),
            "fanCriticRatings",
        )

    private val badgingAdapter: JsonAdapter<BadgingDto?> =
        moshi.adapter<BadgingDto?>(
            BadgingDto::class.java,
            emptySet(),
            "badging",
        )

    private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> =
        moshi.adapter<AssetSponsorDto?>(
            AssetSponsorDto::class.java,
            emptySet(),
            "assetCampaign",
        )

    /**
     * Keys are JSON object names, and each value is parsed as a CtaSetListDto.
     */
    private val ctaSetsAdapter: JsonAdapter<Map<String, CtaSetListDto>?> =
        moshi.adapter<Map<String, CtaSetListDto>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CtaSetListDto::class.java,
            ),
            emptySet(),
            "ctaSets",
        )

    /**
     * The Kotlin type declares nullable map values, but the Java Type passed to Moshi carries no
     * nullability. The lookup is therefore for the same Map<String, CtaBucketDto> shape as any
     * other map of that value type.
     */
    private val ctasBucketAdapter: JsonAdapter<Map<String, CtaBucketDto?>?> =
        moshi.adapter<Map<String, CtaBucketDto?>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CtaBucketDto::class.java,
            ),
            emptySet(),
            "ctasBucket",
        )

    /**
     * Every property starts as a null local so that, after the loop, a missing key can be told
     * apart from a filled one. Key order in the input does not matter. If a key appears twice, its
     * value is read again and the later one wins. Example:
     * {"id":"a","type":...,"genreList":[],"images":[]} lacks providerVariantId, so the loop
     * completes and the constructor call throws missingProperty for it.
     */
    override fun fromJson(reader: JsonReader): ShortFormDto {
        var id: String? = null
        var slug: String? = null
        var type: ContentType? = null
        var title: String? = null
        var classification: String? = null
        var genres: List<GenreDto>? = null
        var genreList: List<GenreListDto>? = null
        var description: String? = null
        var images: List<ImageDto>? = null
        var synopsis: String? = null
        var synopsisLong: String? = null
        var ottCertificate: String? = null
        var channel: ChannelDto? = null
        var formats: FormatsDto? = null
        var merlinAlternateId: String? = null
        var freeWheelCreativeId: String? = null
        var sectionNavigation: String? = null
        var duration: DurationDto? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var runtime: String? = null
        var renderHint: RenderHintDto? = null
        var ratingPercentage: Float? = null
        var providerVariantId: String? = null
        var placementTags: List<PlacementTagsDto>? = null
        var contentSegments: List<String>? = null
        var closedCaptioned: Boolean? = null
        var subtitled: Boolean? = null
        var editorialWarningText: String? = null
        var playbackMethod: PlaybackMethod? = null
        var privacyRestrictions: List<String>? = null
        var advisory: List<AdvisoryDto>? = null
        var ageRating: AgeRatingDto? = null
        var audioDescribed: Boolean? = null
        var streamPosition: Int? = null
        var meta: MetaDto? = null
        var mainTitleInfo: List<MainTitleInfoDto>? = null
        var fanCriticRatings: List<FanCriticRatingDto>? = null
        var badging: BadgingDto? = null
        var assetCampaign: AssetSponsorDto? = null
        var ctaSets: Map<String, CtaSetListDto>? = null
        var ctasBucket: Map<String, CtaBucketDto?>? = null
        // beginObject fails when the next token is not an object, so an array or scalar here is
        // rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName compares the next name against the prepared options and consumes it when
            // it matches. On -1 the name is left in place, which is why the unknown-key branch
            // calls skipName first.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id is rejected here, at its position in the stream, so the
                    // error names the path of the null value rather than reporting the key as
                    // missing.
                    id =
                        stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                }
                1 -> slug = nullableStringAdapter.fromJson(reader)
                2 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                }
                3 -> title = nullableStringAdapter.fromJson(reader)
                4 -> classification = nullableStringAdapter.fromJson(reader)
                5 -> genres = genresAdapter.fromJson(reader)
                6 -> {
                    genreList =
                        genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "genreList",
                            "genreList",
                            reader,
                        )
                }

                7 -> description = nullableStringAdapter.fromJson(reader)
                8 -> {
                    images =
                        imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                }

                9 -> synopsis = nullableStringAdapter.fromJson(reader)
                10 -> synopsisLong = nullableStringAdapter.fromJson(reader)
                11 -> ottCertificate = nullableStringAdapter.fromJson(reader)
                12 -> channel = channelAdapter.fromJson(reader)
                13 -> formats = formatsAdapter.fromJson(reader)
                14 -> merlinAlternateId = nullableStringAdapter.fromJson(reader)
                15 -> freeWheelCreativeId = nullableStringAdapter.fromJson(reader)
                16 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
                17 -> duration = durationAdapter.fromJson(reader)
                18 -> programmeUuid = nullableStringAdapter.fromJson(reader)
                19 -> seriesUuid = nullableStringAdapter.fromJson(reader)
                20 -> runtime = nullableStringAdapter.fromJson(reader)
                21 -> renderHint = renderHintAdapter.fromJson(reader)
                22 -> ratingPercentage = ratingPercentageAdapter.fromJson(reader)
                23 -> {
                    // providerVariantId is required like id and uses the same delegate. A null
                    // fails here, and absence fails when the DTO is built.
                    providerVariantId =
                        stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "providerVariantId",
                            "providerVariantId",
                            reader,
                        )
                }

                24 -> placementTags = placementTagsAdapter.fromJson(reader)
                25 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                26 -> closedCaptioned = booleanAdapter.fromJson(reader)
                27 -> subtitled = booleanAdapter.fromJson(reader)
                28 -> editorialWarningText = nullableStringAdapter.fromJson(reader)
                29 -> playbackMethod = playbackMethodAdapter.fromJson(reader)
                // privacyRestrictions is a List<String>, so it reuses the delegate stored for
                // contentSegments.
                30 -> privacyRestrictions = contentSegmentsAdapter.fromJson(reader)
                31 -> advisory = advisoryAdapter.fromJson(reader)
                32 -> ageRating = ageRatingAdapter.fromJson(reader)
                33 -> audioDescribed = booleanAdapter.fromJson(reader)
                34 -> streamPosition = streamPositionAdapter.fromJson(reader)
                35 -> meta = metaAdapter.fromJson(reader)
                36 -> mainTitleInfo = mainTitleInfoAdapter.fromJson(reader)
                37 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                38 -> badging = badgingAdapter.fromJson(reader)
                39 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
                40 -> ctaSets = ctaSetsAdapter.fromJson(reader)
                41 -> ctasBucket = ctasBucketAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, including any nested objects or arrays.
                    // This leaves the reader at the next name or at the closing brace.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The required-property checks below run only after the whole
        // object has been read.
        reader.endObject()
        // Five properties are required: id, type, genreList, images and providerVariantId. Kotlin
        // evaluates arguments left to right, so when several are absent the error names the first
        // in this list, starting with id. Every other property is passed through as read, possibly
        // null.
        return ShortFormDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            slug = slug,
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            title = title,
            classification = classification,
            genres = genres,
            genreList = genreList ?: throw JsonUtil.missingProperty("genreList", "genreList", reader),
            description = description,
            images = images ?: throw JsonUtil.missingProperty("images", "images", reader),
            synopsis = synopsis,
            synopsisLong = synopsisLong,
            ottCertificate = ottCertificate,
            channel = channel,
            formats = formats,
            merlinAlternateId = merlinAlternateId,
            freeWheelCreativeId = freeWheelCreativeId,
            sectionNavigation = sectionNavigation,
            duration = duration,
            programmeUuid = programmeUuid,
            seriesUuid = seriesUuid,
            runtime = runtime,
            renderHint = renderHint,
            ratingPercentage = ratingPercentage,
            providerVariantId = providerVariantId ?: throw JsonUtil.missingProperty("providerVariantId", "providerVariantId", reader),
            placementTags = placementTags,
            contentSegments = contentSegments,
            closedCaptioned = closedCaptioned,
            subtitled = subtitled,
            editorialWarningText = editorialWarningText,
            playbackMethod = playbackMethod,
            privacyRestrictions = privacyRestrictions,
            advisory = advisory,
            ageRating = ageRating,
            audioDescribed = audioDescribed,
            streamPosition = streamPosition,
            meta = meta,
            mainTitleInfo = mainTitleInfo,
            fanCriticRatings = fanCriticRatings,
            badging = badging,
            assetCampaign = assetCampaign,
            ctaSets = ctaSets,
            ctasBucket = ctasBucket,
        )
    }

    /**
     * Writes one ShortFormDto as a JSON object whose keys follow the same order as the options
     * table.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: ShortFormDto?,
    ) {
        // This adapter cannot write a null DTO itself. Wrapping it with nullSafe() handles that
        // case by writing a JSON null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, including nulls. A null value is passed to its delegate,
        // which writes a JSON null. Whether that name and value then appear in the output depends
        // on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value_.slug)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("classification")
        nullableStringAdapter.toJson(writer, value_.classification)
        writer.name("genres")
        genresAdapter.toJson(writer, value_.genres)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("synopsis")
        nullableStringAdapter.toJson(writer, value_.synopsis)
        writer.name("synopsisLong")
        nullableStringAdapter.toJson(writer, value_.synopsisLong)
        writer.name("ottCertificate")
        nullableStringAdapter.toJson(writer, value_.ottCertificate)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.name("merlinAlternateId")
        nullableStringAdapter.toJson(writer, value_.merlinAlternateId)
        writer.name("freeWheelCreativeId")
        nullableStringAdapter.toJson(writer, value_.freeWheelCreativeId)
        writer.name("sectionNavigation")
        nullableStringAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("programmeUuid")
        nullableStringAdapter.toJson(writer, value_.programmeUuid)
        writer.name("seriesUuid")
        nullableStringAdapter.toJson(writer, value_.seriesUuid)
        writer.name("runtime")
        nullableStringAdapter.toJson(writer, value_.runtime)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.name("ratingPercentage")
        ratingPercentageAdapter.toJson(writer, value_.ratingPercentage)
        writer.name("providerVariantId")
        stringAdapter.toJson(writer, value_.providerVariantId)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value_.placementTags)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("closedCaptioned")
        booleanAdapter.toJson(writer, value_.closedCaptioned)
        writer.name("subtitled")
        booleanAdapter.toJson(writer, value_.subtitled)
        writer.name("editorialWarningText")
        nullableStringAdapter.toJson(writer, value_.editorialWarningText)
        writer.name("playbackMethod")
        playbackMethodAdapter.toJson(writer, value_.playbackMethod)
        writer.name("privacyRestrictions")
        // Written through the same List<String> delegate used when reading privacyRestrictions, so
        // both directions agree.
        contentSegmentsAdapter.toJson(writer, value_.privacyRestrictions)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value_.advisory)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("audioDescribed")
        booleanAdapter.toJson(writer, value_.audioDescribed)
        writer.name("streamPosition")
        streamPositionAdapter.toJson(writer, value_.streamPosition)
        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)
        writer.name("mainTitleInfo")
        mainTitleInfoAdapter.toJson(writer, value_.mainTitleInfo)
        writer.name("fanCriticRatings")
        fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value_.assetCampaign)
        writer.name("ctaSets")
        ctaSetsAdapter.toJson(writer, value_.ctaSets)
        writer.name("ctasBucket")
        ctasBucketAdapter.toJson(writer, value_.ctasBucket)
        // Closes the object opened above. Leaving it out would leave the writer inside the object
        // and make its output invalid.
        writer.endObject()
    }

    /**
     * The capacity of 34 matches the output exactly: 21 characters for "GeneratedJsonAdapter(", 12
     * for "ShortFormDto" and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("ShortFormDto").append(')')
        }
}
