/*
 * Reads and writes a SeriesDto as one JSON object using Moshi. The constructor resolves one
 * delegate adapter per distinct field type, and fields of the same type share an adapter. fromJson
 * walks the object once, routing each key through the options table into a local variable, and
 * builds the DTO only after the closing brace. Because of that, a missing required field is
 * reported at the end, while an explicit null in a required field fails at once. toJson emits
 * every key in the same order as the options table.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import content.ContentItem
import content.ContentType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Both directions use the JSON key firstEpisodes for the property firstEpisode, so an object
 * written by toJson carries the key that fromJson expects.
 */
internal class SeriesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SeriesDto>() {
    /**
     * selectName returns a position in this list, and fromJson's when branches are keyed by those
     * positions, from 0 for id up to 48 for facts; inserting or reordering a name shifts every
     * later branch, so the when must change with it.
     */
    private val options = JsonReader.Options.of(
        "id",
        "type",
        "title",
        "slug",
        "smartCallToAction",
        "sectionNavigation",
        "classification",
        "genres",
        "genreList",
        "images",
        "ottCertificate",
        "collectionPdp",
        "collections",
        "description",
        "synopsis",
        "synopsisLong",
        "synopsisShort",
        "channel",
        "episodeCount",
        "formats",
        "seasonCount",
        "seasons",
        "seriesUuid",
        "recommendations",
        "latest",
        "renderHint",
        "ratingPercentage",
        "placementTags",
        "contentSegments",
        "fanCriticRatings",
        "providerSeriesId",
        "trailers",
        "alternativeDate",
        "badging",
        "upcoming",
        "isKidsContent",
        "firstEpisodes",
        "freeEpisodes",
        "freeEpisodesCount",
        "meta",
        "cast",
        "reverseOrder",
        "gracenoteSeriesId",
        "marketingMessage",
        "ageRating",
        "assetCampaign",
        "ctaSets",
        "ctasBucket",
        "facts",
    )

    /**
     * Typed non-null and used for id and providerSeriesId, the two required strings; fromJson
     * turns a null result from it into an error.
     */
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

    /**
     * Reads the required type field; fromJson rejects a null result from it just as it does for
     * id.
     */
    private val typeAdapter = moshi.adapter<ContentType>(ContentType::class.java, emptySet(), "type")

    /**
     * Despite its name, this nullable String adapter reads and writes fourteen optional string
     * fields, from title and slug through gracenoteSeriesId and marketingMessage.
     */
    private val titleAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "title")

    /**
     * genres is optional and nullable, unlike genreList below, whose adapter is typed non-null
     * because that list is required.
     */
    private val genresAdapter = moshi.adapter<List<GenreDto>?>(
        Types.newParameterizedType(List::class.java, GenreDto::class.java),
        emptySet(),
        "genres",
    )

    private val genreListAdapter = moshi.adapter<List<GenreListDto>>(
        Types.newParameterizedType(List::class.java, GenreListDto::class.java),
        emptySet(),
        "genreList",
    )

    /**
     * images is required: a JSON null throws at once in fromJson, and a missing key throws when
     * the DTO is built. An empty array is accepted.
     */
    private val imagesAdapter = moshi.adapter<List<ImageDto>>(
        Types.newParameterizedType(List::class.java, ImageDto::class.java),
        emptySet(),
        "images",
    )

    /**
     * Nullable list for the optional collections key; the neighbouring collectionPdp is a plain
     * string read by titleAdapter instead.
     */
    private val collectionsAdapter = moshi.adapter<List<GroupDto>?>(
        Types.newParameterizedType(List::class.java, GroupDto::class.java),
        emptySet(),
        "collections",
    )

    private val channelAdapter = moshi.adapter<ChannelDto?>(ChannelDto::class.java, emptySet(), "channel")

    /**
     * javaObjectType yields the boxed Integer class rather than primitive int, so Moshi supplies
     * its adapter for the boxed type, which accepts JSON null. It serves episodeCount, seasonCount
     * and freeEpisodesCount.
     */
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "episodeCount")

    private val formatsAdapter = moshi.adapter<FormatsDto?>(FormatsDto::class.java, emptySet(), "formats")

    private val seasonsAdapter = moshi.adapter<List<SeasonDto>?>(
        Types.newParameterizedType(List::class.java, SeasonDto::class.java),
        emptySet(),
        "seasons",
    )

    private val recommendationsAdapter = moshi.adapter<List<ContentItem>?>(
        Types.newParameterizedType(List::class.java, ContentItem::class.java),
        emptySet(),
        "recommendations",
    )

    /**
     * This one list-of-episodes adapter fills latest, firstEpisodes and freeEpisodes.
     */
    private val episodeListAdapter = moshi.adapter<List<EpisodeDto>?>(
        Types.newParameterizedType(List::class.java, EpisodeDto::class.java),
        emptySet(),
        "latest",
    )

    private val renderHintAdapter = moshi.adapter<RenderHintDto?>(RenderHintDto::class.java, emptySet(), "renderHint")

    /**
     * Uses a boxed Float for the same reason as the Int adapter, so ratingPercentage may be absent
     * or null.
     */
    private val floatAdapter = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "ratingPercentage")

    private val placementTagsAdapter = moshi.adapter<List<PlacementTagsDto>?>(
        Types.newParameterizedType(List::class.java, PlacementTagsDto::class.java),
        emptySet(),
        "placementTags",
    )

    /**
     * Shared by contentSegments and cast, which are both optional lists of strings.
     */
    private val stringListAdapter = moshi.adapter<List<String>?>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "contentSegments",
    )

    private val fanCriticRatingsAdapter = moshi.adapter<List<FanCriticRatingDto>?>(
        Types.newParameterizedType(List::class.java, FanCriticRatingDto::class.java),
        emptySet(),
        "fanCriticRatings",
    )

    private val trailersAdapter = moshi.adapter<List<ShortFormDto>?>(
        Types.newParameterizedType(List::class.java, ShortFormDto::class.java),
        emptySet(),
        "trailers",
    )

    private val alternativeDateAdapter = moshi.adapter<List<AlternativeDateDto>?>(
        Types.newParameterizedType(List::class.java, AlternativeDateDto::class.java),
        emptySet(),
        "alternativeDate",
    )

    private val badgingAdapter = moshi.adapter<BadgingDto?>(BadgingDto::class.java, emptySet(), "badging")

    /**
     * Boxed Boolean adapter shared by upcoming, isKidsContent and reverseOrder.
     */
    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "upcoming")

    private val metaAdapter = moshi.adapter<MetaDto?>(MetaDto::class.java, emptySet(), "meta")

    private val ageRatingAdapter = moshi.adapter<AgeRatingDto?>(AgeRatingDto::class.java, emptySet(), "ageRating")

    /**
     * The assetCampaign key decodes to AssetSponsorDto; the key and the type name differ, so a
     * search by one will not find the other.
     */
    private val assetCampaignAdapter = moshi.adapter<AssetSponsorDto?>(AssetSponsorDto::class.java, emptySet(), "assetCampaign")

    /**
     * Types.newParameterizedType keeps the String key and value types available at runtime, which
     * a bare Map class cannot carry after erasure. Each member of the JSON object under ctaSets
     * becomes one map entry with a CtaSetListDto value.
     */
    private val ctaSetsAdapter = moshi.adapter<Map<String, CtaSetListDto>?>(Types.newParameterizedType(Map::class.java, String::class.java, CtaSetListDto::class.java), emptySet(), "ctaSets")
    private val ctasBucketAdapter = moshi.adapter<Map<String, CtaBucketDto>?>(Types.newParameterizedType(Map::class.java, String::class.java, CtaBucketDto::class.java), emptySet(), "ctasBucket")

    private val factsAdapter = moshi.adapter<List<FactsDto>?>(Types.newParameterizedType(List::class.java, FactsDto::class.java), emptySet(), "facts")

    /**
     * Every local starts null. For the five required fields, a null at the end means the key never
     * appeared. For optional fields, an absent key and whatever the delegate returns for JSON null
     * both end up in the DTO unchanged.
     */
    override fun fromJson(reader: JsonReader): SeriesDto {
        var id: String? = null
        var type: ContentType? = null
        var title: String? = null
        var slug: String? = null
        var smartCallToAction: String? = null
        var sectionNavigation: String? = null
        var classification: String? = null
        var genres: List<GenreDto>? = null
        var genreList: List<GenreListDto>? = null
        var images: List<ImageDto>? = null
        var ottCertificate: String? = null
        var collectionPdp: String? = null
        var collections: List<GroupDto>? = null
        var description: String? = null
        var synopsis: String? = null
        var synopsisLong: String? = null
        var synopsisShort: String? = null
        var channel: ChannelDto? = null
        var episodeCount: Int? = null
        var formats: FormatsDto? = null
        var seasonCount: Int? = null
        var seasons: List<SeasonDto>? = null
        var seriesUuid: String? = null
        var recommendations: List<ContentItem>? = null
        var latest: List<EpisodeDto>? = null
        var renderHint: RenderHintDto? = null
        var ratingPercentage: Float? = null
        var placementTags: List<PlacementTagsDto>? = null
        var contentSegments: List<String>? = null
        var fanCriticRatings: List<FanCriticRatingDto>? = null
        var providerSeriesId: String? = null
        var trailers: List<ShortFormDto>? = null
        var alternativeDate: List<AlternativeDateDto>? = null
        var badging: BadgingDto? = null
        var upcoming: Boolean? = null
        var kidsContent: Boolean? = null
        var firstEpisodes: List<EpisodeDto>? = null
        var freeEpisodes: List<EpisodeDto>? = null
        var freeEpisodesCount: Int? = null
        var meta: MetaDto? = null
        var cast: List<String>? = null
        var reverseOrder: Boolean? = null
        var gracenoteSeriesId: String? = null
        var marketingMessage: String? = null
        var ageRating: AgeRatingDto? = null
        var assetCampaign: AssetSponsorDto? = null
        var ctaSets: Map<String, CtaSetListDto>? = null
        var ctasBucket: Map<String, CtaBucketDto>? = null
        var facts: List<FactsDto>? = null

        reader.beginObject()

        // Keys may arrive in any order. A repeated key overwrites the earlier value, so the last
        // occurrence wins; for a required field, a later null throws even after an earlier valid
        // value.
        while (reader.hasNext()) {
            // Branch numbers are positions in options, not the order of parameters in SeriesDto.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for id throws now, before the rest of the object is read,
                    // whereas an absent id is caught only after endObject.
                    id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "id",
                        "id",
                        reader,
                    )
                }

                1 -> {
                    type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "type",
                        "type",
                        reader,
                    )
                }

                2 -> title = titleAdapter.fromJson(reader)
                3 -> slug = titleAdapter.fromJson(reader)
                4 -> smartCallToAction = titleAdapter.fromJson(reader)
                5 -> sectionNavigation = titleAdapter.fromJson(reader)
                6 -> classification = titleAdapter.fromJson(reader)
                7 -> genres = genresAdapter.fromJson(reader)
                // genreList and images are required lists whose adapters are typed non-null; only
                // a null result is rejected here, and an empty array passes.
                8 -> genreList = genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "genreList",
                    "genreList",
                    reader,
                )

                9 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "images",
                    "images",
                    reader,
                )

                10 -> ottCertificate = titleAdapter.fromJson(reader)
                11 -> collectionPdp = titleAdapter.fromJson(reader)
                12 -> collections = collectionsAdapter.fromJson(reader)
                13 -> description = titleAdapter.fromJson(reader)
                14 -> synopsis = titleAdapter.fromJson(reader)
                15 -> synopsisLong = titleAdapter.fromJson(reader)
                16 -> synopsisShort = titleAdapter.fromJson(reader)
                17 -> channel = channelAdapter.fromJson(reader)
                // episodeCount and seasonCount are read independently; nothing here checks them
                // against the seasons or episode lists.
                18 -> episodeCount = integerAdapter.fromJson(reader)
                19 -> formats = formatsAdapter.fromJson(reader)
                20 -> seasonCount = integerAdapter.fromJson(reader)
                21 -> seasons = seasonsAdapter.fromJson(reader)
                22 -> seriesUuid = titleAdapter.fromJson(reader)
                23 -> recommendations = recommendationsAdapter.fromJson(reader)
                24 -> latest = episodeListAdapter.fromJson(reader)
                25 -> renderHint = renderHintAdapter.fromJson(reader)
                26 -> ratingPercentage = floatAdapter.fromJson(reader)
                27 -> placementTags = placementTagsAdapter.fromJson(reader)
                28 -> contentSegments = stringListAdapter.fromJson(reader)
                29 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                30 -> {
                    // providerSeriesId is a required string read through idAdapter: a null throws
                    // here, and absence throws when the DTO is constructed.
                    providerSeriesId = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "providerSeriesId",
                        "providerSeriesId",
                        reader,
                    )
                }

                31 -> trailers = trailersAdapter.fromJson(reader)
                32 -> alternativeDate = alternativeDateAdapter.fromJson(reader)
                33 -> badging = badgingAdapter.fromJson(reader)
                34 -> upcoming = booleanAdapter.fromJson(reader)
                // The JSON key is isKidsContent; the local is named kidsContent and is passed as
                // the isKidsContent argument below.
                35 -> kidsContent = booleanAdapter.fromJson(reader)
                // The JSON key firstEpisodes fills the constructor argument firstEpisode.
                36 -> firstEpisodes = episodeListAdapter.fromJson(reader)
                37 -> freeEpisodes = episodeListAdapter.fromJson(reader)
                38 -> freeEpisodesCount = integerAdapter.fromJson(reader)
                39 -> meta = metaAdapter.fromJson(reader)
                40 -> cast = stringListAdapter.fromJson(reader)
                41 -> reverseOrder = booleanAdapter.fromJson(reader)
                42 -> gracenoteSeriesId = titleAdapter.fromJson(reader)
                43 -> marketingMessage = titleAdapter.fromJson(reader)
                44 -> ageRating = ageRatingAdapter.fromJson(reader)
                45 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
                46 -> ctaSets = ctaSetsAdapter.fromJson(reader)
                47 -> ctasBucket = ctasBucketAdapter.fromJson(reader)
                48 -> facts = factsAdapter.fromJson(reader)
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so skipName must run before
                    // skipValue. Together they discard the whole member, so unknown server fields
                    // do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject runs before any required-field check, so a missing property is reported only
        // once the full object has been consumed.
        reader.endObject()

        // Named arguments are evaluated in the order written. With several required fields absent,
        // the error raised therefore names the first of id, type, genreList, images and
        // providerSeriesId. For example, an object lacking both images and type fails on type.
        return SeriesDto(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
            type = type
                ?: throw JsonUtil.missingProperty("type", "type", reader),
            title = title,
            slug = slug,
            smartCallToAction = smartCallToAction,
            sectionNavigation = sectionNavigation,
            classification = classification,
            genres = genres,
            genreList = genreList ?: throw JsonUtil.missingProperty(
                "genreList",
                "genreList",
                reader,
            ),
            images = images ?: throw JsonUtil.missingProperty(
                "images",
                "images",
                reader,
            ),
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
            providerSeriesId = providerSeriesId ?: throw JsonUtil.missingProperty(
                "providerSeriesId",
                "providerSeriesId",
                reader,
            ),
            trailers = trailers,
            alternativeDate = alternativeDate,
            badging = badging,
            upcoming = upcoming,
            isKidsContent = kidsContent,
            firstEpisode = firstEpisodes,
            freeEpisodes = freeEpisodes,
            freeEpisodesCount = freeEpisodesCount,
            meta = meta,
            cast = cast,
            reverseOrder = reverseOrder,
            gracenoteSeriesId = gracenoteSeriesId,
            marketingMessage = marketingMessage,
            ageRating = ageRating,
            assetCampaign = assetCampaign,
            ctaSets = ctaSets,
            ctasBucket = ctasBucket,
            facts = facts,
        )
    }

    /**
     * Writes all 49 keys in options order, including optional ones whose values are null; what is
     * emitted for a null value depends on the delegate adapter and the writer.
     */
    override fun toJson(writer: JsonWriter, value_: SeriesDto?) {
        // Callers that may hold a null DTO must wrap this adapter with nullSafe(), because this
        // method throws instead of writing JSON null.
        value_ ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )

        writer.beginObject()

        // Required fields go through the same non-null adapters used to read them, so reading and
        // writing stay symmetric.
        writer.name("id")
        idAdapter.toJson(writer, value_.id)

        writer.name("type")
        typeAdapter.toJson(writer, value_.type)

        writer.name("title")
        titleAdapter.toJson(writer, value_.title)

        writer.name("slug")
        titleAdapter.toJson(writer, value_.slug)

        writer.name("smartCallToAction")
        titleAdapter.toJson(writer, value_.smartCallToAction)

        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value_.sectionNavigation)

        writer.name("classification")
        titleAdapter.toJson(writer, value_.classification)

        writer.name("genres")
        genresAdapter.toJson(writer, value_.genres)

        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)

        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)

        writer.name("ottCertificate")
        titleAdapter.toJson(writer, value_.ottCertificate)

        writer.name("collectionPdp")
        titleAdapter.toJson(writer, value_.collectionPdp)

        writer.name("collections")
        collectionsAdapter.toJson(writer, value_.collections)

        writer.name("description")
        titleAdapter.toJson(writer, value_.description)

        writer.name("synopsis")
        titleAdapter.toJson(writer, value_.synopsis)

        writer.name("synopsisLong")
        titleAdapter.toJson(writer, value_.synopsisLong)

        writer.name("synopsisShort")
        titleAdapter.toJson(writer, value_.synopsisShort)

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
        titleAdapter.toJson(writer, value_.seriesUuid)

        writer.name("recommendations")
        recommendationsAdapter.toJson(writer, value_.recommendations)

        writer.name("latest")
        episodeListAdapter.toJson(writer, value_.latest)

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

        writer.name("providerSeriesId")
        // providerSeriesId is written through idAdapter, matching how fromJson reads it.
        idAdapter.toJson(writer, value_.providerSeriesId)

        writer.name("trailers")
        trailersAdapter.toJson(writer, value_.trailers)

        writer.name("alternativeDate")
        alternativeDateAdapter.toJson(writer, value_.alternativeDate)

        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)

        writer.name("upcoming")
        booleanAdapter.toJson(writer, value_.upcoming)

        // The property isKidsContent is written under the same key that fromJson reads into its
        // kidsContent local.
        writer.name("isKidsContent")
        booleanAdapter.toJson(writer, value_.isKidsContent)

        writer.name("firstEpisodes")
        // The property firstEpisode is written under the plural key firstEpisodes, which is the
        // key fromJson expects.
        episodeListAdapter.toJson(writer, value_.firstEpisode)

        writer.name("freeEpisodes")
        episodeListAdapter.toJson(writer, value_.freeEpisodes)

        writer.name("freeEpisodesCount")
        integerAdapter.toJson(writer, value_.freeEpisodesCount)

        writer.name("meta")
        metaAdapter.toJson(writer, value_.meta)

        writer.name("cast")
        stringListAdapter.toJson(writer, value_.cast)

        writer.name("reverseOrder")
        booleanAdapter.toJson(writer, value_.reverseOrder)

        writer.name("gracenoteSeriesId")
        titleAdapter.toJson(writer, value_.gracenoteSeriesId)

        writer.name("marketingMessage")
        titleAdapter.toJson(writer, value_.marketingMessage)

        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)

        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value_.assetCampaign)

        writer.name("ctaSets")
        ctaSetsAdapter.toJson(writer, value_.ctaSets)

        writer.name("ctasBucket")
        ctasBucketAdapter.toJson(writer, value_.ctasBucket)

        writer.name("facts")
        factsAdapter.toJson(writer, value_.facts)

        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact result length: 21 characters of prefix, 9 for SeriesDto and 1 closing
        // parenthesis.
        val sb = StringBuilder(31)
        sb.append("GeneratedJsonAdapter(").append("SeriesDto").append(')')
        return sb.toString()
    }
}
