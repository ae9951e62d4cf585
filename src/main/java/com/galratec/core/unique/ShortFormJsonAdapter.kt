/*
 * Converts between JSON objects and ShortForm values with Moshi. The constructor asks the supplied
 * Moshi for delegate adapters, and fields of the same value type mostly share one delegate in both
 * directions. fromJson matches each incoming name against the options table by index, keeps every
 * value in a local variable, and builds the ShortForm only after the object is closed and the five
 * required fields are confirmed present. toJson writes the fields back in one fixed order. Apart
 * from the options table and the delegates, which are fixed at construction, the adapter keeps no
 * state between calls.
 */
package com.galratec.core.unique

import F5.ContentType
import F5.PlaybackMethod
import Jn.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ShortFormJsonAdapter(moshi: Moshi) : JsonAdapter<ShortForm>() {
    /**
     * Names accepted by fromJson. selectName returns a name's position in this list, and that
     * position is the branch number in fromJson's when, so id is 0 and ctasBucket is 44.
     * Inserting, removing or reordering a name shifts every later index, and the when must be
     * changed to match or values land in the wrong fields.
     */
    private val options = JsonReader.Options.of(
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
        "autoplay",
        "audioDescribed",
        "streamPosition",
        "matchReason",
        "queryId",
        "objectId",
        "mainTitleInfo",
        "fanCriticRatings",
        "badging",
        "assetCampaign",
        "ctaSets",
        "ctasBucket"
    )

    /**
     * String adapter for id, also reused for providerVariantId; fromJson null-checks both results
     * because both fields are required.
     */
    private val idAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")
    /**
     * One String adapter shared by slug, title, description and every other optional String field,
     * for both reading and writing; a JSON null comes back as null.
     */
    private val slugAdapter = moshi.adapter<String>(String::class.java, emptySet(), "slug")
    /**
     * Adapter for the required type field; fromJson rejects a null result from it.
     */
    private val typeAdapter = moshi.adapter<ContentType>(ContentType::class.java, emptySet(), "type")
    /**
     * List adapters are built from parameterized types because a List class alone loses its
     * element type at runtime; Types.newParameterizedType keeps Genre, so each element is decoded
     * as a Genre.
     */
    private val genresAdapter =
        moshi.adapter<List<Genre>>(Types.newParameterizedType(List::class.java, Genre::class.java), emptySet(), "genres")
    private val genreListAdapter = moshi.adapter<List<GenreList>>(
        Types.newParameterizedType(List::class.java, GenreList::class.java),
        emptySet(),
        "genreList"
    )
    /**
     * images, like genreList, is required: fromJson throws when it is null or absent, so an empty
     * JSON array is the least it accepts.
     */
    private val imagesAdapter = moshi.adapter<List<Image>>(
        Types.newParameterizedType(List::class.java, Image::class.java),
        emptySet(),
        "images"
    )
    private val channelAdapter = moshi.adapter<Channel>(Channel::class.java, emptySet(), "channel")
    private val formatsAdapter = moshi.adapter<Formats>(Formats::class.java, emptySet(), "formats")
    private val durationAdapter = moshi.adapter<Duration>(Duration::class.java, emptySet(), "duration")
    private val renderHintAdapter = moshi.adapter<RenderHint>(RenderHint::class.java, emptySet(), "renderHint")
    /**
     * javaObjectType selects the boxed java.lang.Float instead of the primitive float, so a JSON
     * null can be read into the nullable ratingPercentage instead of failing.
     */
    private val ratingPercentageAdapter =
        moshi.adapter<Float>(Float::class.javaObjectType, emptySet(), "ratingPercentage")
    private val placementTagsAdapter = moshi.adapter<List<PlacementTags>>(
        Types.newParameterizedType(List::class.java, PlacementTags::class.java),
        emptySet(),
        "placementTags"
    )
    /**
     * List<String> adapter used for both contentSegments and privacyRestrictions.
     */
    private val contentSegmentsAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "contentSegments"
    )
    /**
     * Boxed Boolean adapter shared by closedCaptioned, subtitled, autoplay and audioDescribed;
     * because it is boxed, a JSON null reads as null instead of throwing.
     */
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.javaObjectType, emptySet(), "closedCaptioned")
    private val playbackMethodAdapter =
        moshi.adapter<PlaybackMethod>(PlaybackMethod::class.java, emptySet(), "playbackMethod")
    private val advisoryAdapter = moshi.adapter<List<Advisory>>(
        Types.newParameterizedType(List::class.java, Advisory::class.java),
        emptySet(),
        "advisory"
    )
    private val ageRatingAdapter = moshi.adapter<AgeRating>(AgeRating::class.java, emptySet(), "ageRating")
    /**
     * Boxed Int, so a missing or null streamPosition stays null instead of becoming 0.
     */
    private val streamPositionAdapter = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "streamPosition")
    private val mainTitleInfoAdapter = moshi.adapter<List<MainTitleInfo>>(
        Types.newParameterizedType(List::class.java, MainTitleInfo::class.java),
        emptySet(),
        "mainTitleInfo"
    )
    private val fanCriticRatingsAdapter = moshi.adapter<List<FanCriticRating>>(
        Types.newParameterizedType(List::class.java, FanCriticRating::class.java),
        emptySet(),
        "fanCriticRatings"
    )
    private val badgingAdapter = moshi.adapter<Badging>(Badging::class.java, emptySet(), "badging")
    private val assetCampaignAdapter = moshi.adapter<AssetSponsor>(AssetSponsor::class.java, emptySet(), "assetCampaign")
    /**
     * Reads a JSON object whose keys become String map keys and whose values are each decoded as
     * CtaSetList; ctasBucketAdapter does the same with CtaBucket values.
     */
    private val ctaSetsAdapter = moshi.adapter<Map<String, CtaSetList>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            CtaSetList::class.java
        ),
        emptySet(),
        "ctaSets"
    )
    private val ctasBucketAdapter = moshi.adapter<Map<String, CtaBucket>>(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            CtaBucket::class.java
        ),
        emptySet(),
        "ctasBucket"
    )

    /**
     * Returns the fixed text GeneratedJsonAdapter(ShortForm); the builder capacity of 31 equals
     * its length, 21 + 9 + 1 characters, so the buffer never grows.
     */
    override fun toString(): String = StringBuilder(31)
        .append("GeneratedJsonAdapter(")
        .append("ShortForm")
        .append(')')
        .toString()

    /**
     * Reads one JSON object into a ShortForm. The reader must be positioned at the start of an
     * object. The whole object, including unknown members, is consumed, and a missing or null
     * required field throws instead of returning a partial value.
     */
    override fun fromJson(reader: JsonReader): ShortForm {
        reader.beginObject()
        // Each local starts as null, meaning not seen yet. Because the loop only assigns them, a
        // name repeated in the input keeps its last value, so {"slug":"a","slug":"b"} yields slug
        // b.
        var id: String? = null
        var slug: String? = null
        var type: ContentType? = null
        var title: String? = null
        var classification: String? = null
        var genres: List<Genre>? = null
        var genreList: List<GenreList>? = null
        var description: String? = null
        var images: List<Image>? = null
        var synopsis: String? = null
        var synopsisLong: String? = null
        var ottCertificate: String? = null
        var channel: Channel? = null
        var formats: Formats? = null
        var merlinAlternateId: String? = null
        var freeWheelCreativeId: String? = null
        var sectionNavigation: String? = null
        var duration: Duration? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var runtime: String? = null
        var renderHint: RenderHint? = null
        var ratingPercentage: Float? = null
        var providerVariantId: String? = null
        var placementTags: List<PlacementTags>? = null
        var contentSegments: List<String>? = null
        var closedCaptioned: Boolean? = null
        var subtitled: Boolean? = null
        var editorialWarningText: String? = null
        var playbackMethod: PlaybackMethod? = null
        var privacyRestrictions: List<String>? = null
        var advisory: List<Advisory>? = null
        var ageRating: AgeRating? = null
        var autoplay: Boolean? = null
        var audioDescribed: Boolean? = null
        var streamPosition: Int? = null
        var matchReason: String? = null
        var queryId: String? = null
        var objectId: String? = null
        var mainTitleInfo: List<MainTitleInfo>? = null
        var fanCriticRatings: List<FanCriticRating>? = null
        var badging: Badging? = null
        var assetCampaign: AssetSponsor? = null
        var ctaSets: Map<String, CtaSetList>? = null
        var ctasBucket: Map<String, CtaBucket>? = null
        // Walks the members in input order, so the JSON may list its fields in any order.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required fields are checked twice. Here a value that is present but null throws
                // unexpectedNull at once, at the reader's current position; after the loop, a
                // field that never appeared throws missingProperty.
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }

                // Optional fields take whatever the delegate returns, including null for a JSON
                // null, with no check.
                1 -> slug = slugAdapter.fromJson(reader)
                2 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                }

                // title and the String fields below reuse slugAdapter, because only the value type
                // decides which delegate reads them.
                3 -> title = slugAdapter.fromJson(reader)
                4 -> classification = slugAdapter.fromJson(reader)
                5 -> genres = genresAdapter.fromJson(reader)
                6 -> {
                    genreList = genreListAdapter.fromJson(reader)
                    if (genreList == null) {
                        throw JsonUtil.unexpectedNull("genreList", "genreList", reader)
                    }
                }

                7 -> description = slugAdapter.fromJson(reader)
                8 -> {
                    images = imagesAdapter.fromJson(reader)
                    if (images == null) {
                        throw JsonUtil.unexpectedNull("images", "images", reader)
                    }
                }

                9 -> synopsis = slugAdapter.fromJson(reader)
                10 -> synopsisLong = slugAdapter.fromJson(reader)
                11 -> ottCertificate = slugAdapter.fromJson(reader)
                12 -> channel = channelAdapter.fromJson(reader)
                13 -> formats = formatsAdapter.fromJson(reader)
                14 -> merlinAlternateId = slugAdapter.fromJson(reader)
                15 -> freeWheelCreativeId = slugAdapter.fromJson(reader)
                16 -> sectionNavigation = slugAdapter.fromJson(reader)
                17 -> duration = durationAdapter.fromJson(reader)
                18 -> programmeUuid = slugAdapter.fromJson(reader)
                19 -> seriesUuid = slugAdapter.fromJson(reader)
                20 -> runtime = slugAdapter.fromJson(reader)
                21 -> renderHint = renderHintAdapter.fromJson(reader)
                22 -> ratingPercentage = ratingPercentageAdapter.fromJson(reader)
                // providerVariantId is required like id and gets the same two-stage check.
                23 -> {
                    providerVariantId = idAdapter.fromJson(reader)
                    if (providerVariantId == null) {
                        throw JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
                    }
                }

                24 -> placementTags = placementTagsAdapter.fromJson(reader)
                25 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                26 -> closedCaptioned = booleanAdapter.fromJson(reader)
                27 -> subtitled = booleanAdapter.fromJson(reader)
                28 -> editorialWarningText = slugAdapter.fromJson(reader)
                29 -> playbackMethod = playbackMethodAdapter.fromJson(reader)
                // privacyRestrictions shares the List<String> adapter with contentSegments.
                30 -> privacyRestrictions = contentSegmentsAdapter.fromJson(reader)
                31 -> advisory = advisoryAdapter.fromJson(reader)
                32 -> ageRating = ageRatingAdapter.fromJson(reader)
                33 -> autoplay = booleanAdapter.fromJson(reader)
                34 -> audioDescribed = booleanAdapter.fromJson(reader)
                35 -> streamPosition = streamPositionAdapter.fromJson(reader)
                36 -> matchReason = slugAdapter.fromJson(reader)
                37 -> queryId = slugAdapter.fromJson(reader)
                38 -> objectId = slugAdapter.fromJson(reader)
                39 -> mainTitleInfo = mainTitleInfoAdapter.fromJson(reader)
                40 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                41 -> badging = badgingAdapter.fromJson(reader)
                42 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
                43 -> ctaSets = ctaSetsAdapter.fromJson(reader)
                44 -> ctasBucket = ctasBucketAdapter.fromJson(reader)

                -1 -> {
                    // selectName returns -1 for a name that is not in options and does not consume
                    // it, so the name must be skipped before its value. Both are discarded, so
                    // unknown members are tolerated and dropped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closes the object before validation, so the missing-field checks run only after the
        // whole object has been read.
        reader.endObject()
        // The checks run in the order id, type, genreList, images, providerVariantId, and only the
        // first absent field is reported; an object that lacks both id and images fails on id.
        if (id == null) {
            throw JsonUtil.missingProperty("id", "id", reader)
        }
        if (type == null) {
            throw JsonUtil.missingProperty("type", "type", reader)
        }

        if (genreList == null) {
            throw JsonUtil.missingProperty("genreList", "genreList", reader)
        }
        if (images == null) {
            throw JsonUtil.missingProperty("images", "images", reader)
        }
        if (providerVariantId == null) {
            throw JsonUtil.missingProperty("providerVariantId", "providerVariantId", reader)
        }
        // Smart casts let the five checked locals pass as non-null; every other argument may still
        // be null.
        return ShortForm(
            id = id,
            slug = slug,
            type = type,
            title = title,
            classification = classification,
            genres = genres,
            genreList = genreList,
            description = description,
            images = images,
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
            providerVariantId = providerVariantId,
            placementTags = placementTags,
            contentSegments = contentSegments,
            closedCaptioned = closedCaptioned,
            subtitled = subtitled,
            editorialWarningText = editorialWarningText,
            playbackMethod = playbackMethod,
            privacyRestrictions = privacyRestrictions,
            advisory = advisory,
            ageRating = ageRating,
            autoplay = autoplay,
            audioDescribed = audioDescribed,
            streamPosition = streamPosition,
            matchReason = matchReason,
            queryId = queryId,
            objectId = objectId,
            mainTitleInfo = mainTitleInfo,
            fanCriticRatings = fanCriticRatings,
            badging = badging,
            assetCampaign = assetCampaign,
            ctaSets = ctaSets,
            ctasBucket = ctasBucket
        )
    }

    /**
     * Writes every ShortForm property as a member of one JSON object, in a fixed order that
     * matches options, whatever order the input was read in.
     */
    override fun toJson(writer: JsonWriter, value_: ShortForm?) {
        // A null ShortForm is not written as a JSON null here; it throws NullPointerException, and
        // the wrapper from nullSafe() handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null. Whether a null member appears in the
        // output depends on the writer's serializeNulls setting, because Moshi's JsonWriter drops
        // a name followed by a null value when that setting is off.
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("slug")
        slugAdapter.toJson(writer, value_.slug)
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("title")
        slugAdapter.toJson(writer, value_.title)
        writer.name("classification")
        slugAdapter.toJson(writer, value_.classification)
        writer.name("genres")
        genresAdapter.toJson(writer, value_.genres)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)
        writer.name("description")
        slugAdapter.toJson(writer, value_.description)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("synopsis")
        slugAdapter.toJson(writer, value_.synopsis)
        writer.name("synopsisLong")
        slugAdapter.toJson(writer, value_.synopsisLong)
        writer.name("ottCertificate")
        slugAdapter.toJson(writer, value_.ottCertificate)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.name("merlinAlternateId")
        slugAdapter.toJson(writer, value_.merlinAlternateId)
        writer.name("freeWheelCreativeId")
        slugAdapter.toJson(writer, value_.freeWheelCreativeId)
        writer.name("sectionNavigation")
        slugAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("duration")
        durationAdapter.toJson(writer, value_.duration)
        writer.name("programmeUuid")
        slugAdapter.toJson(writer, value_.programmeUuid)
        writer.name("seriesUuid")
        slugAdapter.toJson(writer, value_.seriesUuid)
        writer.name("runtime")
        slugAdapter.toJson(writer, value_.runtime)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)
        writer.name("ratingPercentage")
        ratingPercentageAdapter.toJson(writer, value_.ratingPercentage)
        writer.name("providerVariantId")
        idAdapter.toJson(writer, value_.providerVariantId)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value_.placementTags)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("closedCaptioned")
        booleanAdapter.toJson(writer, value_.closedCaptioned)
        writer.name("subtitled")
        booleanAdapter.toJson(writer, value_.subtitled)
        writer.name("editorialWarningText")
        slugAdapter.toJson(writer, value_.editorialWarningText)
        writer.name("playbackMethod")
        playbackMethodAdapter.toJson(writer, value_.playbackMethod)
        writer.name("privacyRestrictions")
        contentSegmentsAdapter.toJson(writer, value_.privacyRestrictions)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value_.advisory)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("audioDescribed")
        booleanAdapter.toJson(writer, value_.audioDescribed)
        writer.name("streamPosition")
        streamPositionAdapter.toJson(writer, value_.streamPosition)
        writer.name("matchReason")
        slugAdapter.toJson(writer, value_.matchReason)
        writer.name("queryId")
        slugAdapter.toJson(writer, value_.queryId)
        writer.name("objectId")
        slugAdapter.toJson(writer, value_.objectId)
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
        writer.endObject()
    }
}
