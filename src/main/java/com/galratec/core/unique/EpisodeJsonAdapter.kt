/*
 * Converts Episode objects to and from JSON objects with Moshi, one named property at a time. The
 * constructor gets a delegate adapter from the supplied Moshi for each value type, and properties
 * of the same type share one delegate; for example castAdapter serves cast, directors, producers,
 * contentSegments and privacyRestrictions. fromJson sends each incoming name to a branch through
 * the options table and keeps each value in a local. After the object closes, it checks that the
 * six required properties arrived before building Episode. toJson writes all sixty names in the
 * same order as that table, so the table and both methods must be edited together.
 */
package com.galratec.core.unique

import content.ContentType
import content.PlaybackMethod

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Holds only delegates fixed at construction. fromJson and toJson keep their working values in
 * locals, so nothing carries over between calls.
 */
class EpisodeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Episode>() {

    /**
     * A name's position in this list is its branch number in fromJson, so adding, removing or
     * moving a name shifts every later branch. For example, "images" is at index 8 and reaches
     * branch 8, and a name inserted before it would send images into the wrong local. selectName
     * returns -1 for any name not in the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug", "sectionNavigation", "classification", "genres", "genreList", "images", "ottCertificate", "synopsis", "synopsisLong", "channel", "cast", "closedCaptioned", "subtitled", "description", "directors", "duration", "merlinAlternateId", "editorialWarningText", "formats", "producers", "programmeUuid", "episodeName", "seriesUuid", "providerId", "providerSeasonId", "providerSeriesId", "runtime", "year", "episodeTitle", "number", "seasonId", "seasonNumber", "seriesId", "seriesName", "renderHint", "ratingPercentage", "providerVariantId", "placementTags", "contentSegments", "fanCriticRatings", "playbackMethod", "audioDescribed", "privacyRestrictions", "advisory", "ageRating", "trailers", "streamPosition", "matchReason", "queryId", "objectId", "gracenoteId", "gracenoteSeriesId", "deviceAvailabilities", "isKidsContent", "badging", "assetCampaign", "facts")

    /**
     * Serves the three Strings that must not be null: id, providerSeriesId and providerVariantId.
     * In fromJson each of them is followed by a null check.
     */
    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Used only by type, which fromJson requires and rejects when it is JSON null.
     */
    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter(ContentType::class.java, emptySet(), "type")

    /**
     * Shared by every optional String property, from title and slug through seriesName to
     * matchReason and the ids near the end of the table. The branches that use it do no null
     * check, so JSON null leaves the local null.
     */
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    /**
     * Types.newParameterizedType keeps the element type that List::class.java alone loses, so
     * Moshi picks an adapter that decodes each element as Genre. The other list delegates are
     * built the same way.
     */
    private val genresAdapter: JsonAdapter<List<Genre>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Genre::class.java), emptySet(),
            "genres")

    /**
     * Required: if genreList is null or absent, fromJson throws.
     */
    private val genreListAdapter: JsonAdapter<List<GenreList>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GenreList::class.java),
            emptySet(), "genreList")

    /**
     * Required like genreList, but an empty array still passes because only null is checked.
     */
    private val imagesAdapter: JsonAdapter<List<Image>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Image::class.java), emptySet(),
            "images")

    /**
     * An optional single object; JSON null gives null.
     */
    private val channelAdapter: JsonAdapter<Channel?> =
        moshi.adapter(Channel::class.java, emptySet(), "channel")

    /**
     * Shared by the five List<String> properties: cast, directors, producers, contentSegments and
     * privacyRestrictions.
     */
    private val castAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "cast")

    /**
     * javaObjectType asks for the boxed Boolean, whose Moshi adapter accepts JSON null. It is
     * shared by closedCaptioned, subtitled, audioDescribed and isKidsContent.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "closedCaptioned")

    private val durationAdapter: JsonAdapter<Duration?> =
        moshi.adapter(Duration::class.java, emptySet(), "duration")

    private val formatsAdapter: JsonAdapter<Formats?> =
        moshi.adapter(Formats::class.java, emptySet(), "formats")

    /**
     * A boxed Int shared by year, number, seasonNumber and streamPosition. JSON null gives null,
     * but a fractional number such as 2.5 fails because it is not an exact int.
     */
    private val yearAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "year")

    private val renderHintAdapter: JsonAdapter<RenderHint?> =
        moshi.adapter(RenderHint::class.java, emptySet(), "renderHint")

    /**
     * A boxed Float, used only by ratingPercentage.
     */
    private val ratingPercentageAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "ratingPercentage")

    private val placementTagsAdapter: JsonAdapter<List<PlacementTags>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, PlacementTags::class.java),
            emptySet(), "placementTags")

    /**
     * Its elements are FanCriticRating objects with source, fanScore, criticScore and tags.
     */
    private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRating>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRating::class.java),
            emptySet(), "fanCriticRatings")

    /**
     * Used only by playbackMethod, whose branch stores the result without a null check.
     */
    private val playbackMethodAdapter: JsonAdapter<PlaybackMethod> =
        moshi.adapter(PlaybackMethod::class.java, emptySet(), "playbackMethod")

    private val advisoryAdapter: JsonAdapter<List<Advisory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Advisory::class.java), emptySet(),
            "advisory")

    private val ageRatingAdapter: JsonAdapter<AgeRating?> =
        moshi.adapter(AgeRating::class.java, emptySet(), "ageRating")

    /**
     * ShortForm is named by its full package path here and in fromJson; the resulting list fills
     * trailers.
     */
    private val trailersAdapter: JsonAdapter<List<com.galratec.core.unique.ShortForm>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            com.galratec.core.unique.ShortForm::class.java), emptySet(), "trailers")

    private val deviceAvailabilitiesAdapter: JsonAdapter<List<DeviceAvailability>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DeviceAvailability::class.java),
            emptySet(), "deviceAvailabilities")

    private val badgingAdapter: JsonAdapter<Badging?> =
        moshi.adapter(Badging::class.java, emptySet(), "badging")

    /**
     * The JSON key is assetCampaign, but the decoded type is AssetSponsor.
     */
    private val assetCampaignAdapter: JsonAdapter<AssetSponsor?> =
        moshi.adapter(AssetSponsor::class.java, emptySet(), "assetCampaign")

    private val factsAdapter: JsonAdapter<List<Facts>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Facts::class.java), emptySet(),
            "facts")

    /**
     * Reads one JSON object into an Episode. Keys may come in any order, and each recognised name
     * overwrites its local, so a repeated key keeps its last value. If a required key is present
     * as JSON null, it fails at once through unexpectedNull, which uses the reader's current
     * position. If a required key never appears, it fails after the loop through missingProperty.
     * Optional keys that are absent or JSON null stay null in the result.
     */
    override fun fromJson(reader: JsonReader): Episode {
        // All locals start as null. For the six required properties, null after the loop means the
        // key never appeared, because a JSON null would already have thrown.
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
        var synopsis: String? = null
        var synopsisLong: String? = null
        var channel: Channel? = null
        var cast: List<String>? = null
        var closedCaptioned: Boolean? = null
        var subtitled: Boolean? = null
        var description: String? = null
        var directors: List<String>? = null
        var duration: Duration? = null
        var merlinAlternateId: String? = null
        var editorialWarningText: String? = null
        var formats: Formats? = null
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
        var renderHint: RenderHint? = null
        var ratingPercentage: Float? = null
        var providerVariantId: String? = null
        var placementTags: List<PlacementTags>? = null
        var contentSegments: List<String>? = null
        var fanCriticRatings: List<FanCriticRating>? = null
        var playbackMethod: PlaybackMethod? = null
        var audioDescribed: Boolean? = null
        var privacyRestrictions: List<String>? = null
        var advisory: List<Advisory>? = null
        var ageRating: AgeRating? = null
        var trailers: List<com.galratec.core.unique.ShortForm>? = null
        var streamPosition: Int? = null
        var matchReason: String? = null
        var queryId: String? = null
        var objectId: String? = null
        var gracenoteId: String? = null
        var gracenoteSeriesId: String? = null
        var deviceAvailabilities: List<DeviceAvailability>? = null
        var isKidsContent: Boolean? = null
        var badging: Badging? = null
        var assetCampaign: AssetSponsor? = null
        var facts: List<Facts>? = null

        // The input must be a JSON object; a top-level JSON null fails here instead of returning
        // null.
        reader.beginObject()
        while (reader.hasNext()) {
            // On a match, selectName consumes the name and returns its index. On -1 it leaves the
            // name in place for the skip branch.
            when (reader.selectName(options)) {
                0 -> {
                    // JSON null for id throws here rather than at the check after the loop, so the
                    // error points at the place where the null was read.
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw JsonUtil.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw JsonUtil.unexpectedNull("type", "type", reader)
                    }
                }
                // Optional: JSON null or a missing key leaves title null.
                2 -> {
                    title = titleAdapter.fromJson(reader)
                }
                3 -> {
                    // slug and the other plain text fields reuse titleAdapter; only the local that
                    // receives the value changes.
                    slug = titleAdapter.fromJson(reader)
                }
                4 -> {
                    sectionNavigation = titleAdapter.fromJson(reader)
                }
                5 -> {
                    classification = titleAdapter.fromJson(reader)
                }
                6 -> {
                    genres = genresAdapter.fromJson(reader)
                }
                7 -> {
                    genreList = genreListAdapter.fromJson(reader)
                    // Same fail-fast null rule as id. genreList, images, providerSeriesId and
                    // providerVariantId all follow it.
                    if (genreList == null) {
                        throw JsonUtil.unexpectedNull("genreList", "genreList", reader)
                    }
                }
                8 -> {
                    images = imagesAdapter.fromJson(reader)
                    if (images == null) {
                        throw JsonUtil.unexpectedNull("images", "images", reader)
                    }
                }
                9 -> {
                    ottCertificate = titleAdapter.fromJson(reader)
                }
                10 -> {
                    synopsis = titleAdapter.fromJson(reader)
                }
                11 -> {
                    synopsisLong = titleAdapter.fromJson(reader)
                }
                12 -> {
                    channel = channelAdapter.fromJson(reader)
                }
                13 -> {
                    cast = castAdapter.fromJson(reader)
                }
                14 -> {
                    // closedCaptioned, subtitled, audioDescribed and isKidsContent all come from
                    // booleanAdapter: JSON true or false, or null for null.
                    closedCaptioned = booleanAdapter.fromJson(reader)
                }
                15 -> {
                    subtitled = booleanAdapter.fromJson(reader)
                }
                16 -> {
                    description = titleAdapter.fromJson(reader)
                }
                17 -> {
                    directors = castAdapter.fromJson(reader)
                }
                18 -> {
                    duration = durationAdapter.fromJson(reader)
                }
                19 -> {
                    merlinAlternateId = titleAdapter.fromJson(reader)
                }
                20 -> {
                    editorialWarningText = titleAdapter.fromJson(reader)
                }
                21 -> {
                    formats = formatsAdapter.fromJson(reader)
                }
                22 -> {
                    producers = castAdapter.fromJson(reader)
                }
                23 -> {
                    programmeUuid = titleAdapter.fromJson(reader)
                }
                24 -> {
                    episodeName = titleAdapter.fromJson(reader)
                }
                25 -> {
                    seriesUuid = titleAdapter.fromJson(reader)
                }
                26 -> {
                    providerId = titleAdapter.fromJson(reader)
                }
                27 -> {
                    providerSeasonId = titleAdapter.fromJson(reader)
                }
                28 -> {
                    // Read with idAdapter like id, and null-checked in the same way.
                    providerSeriesId = idAdapter.fromJson(reader)
                    if (providerSeriesId == null) {
                        throw JsonUtil.unexpectedNull("providerSeriesId", "providerSeriesId", reader)
                    }
                }
                29 -> {
                    runtime = titleAdapter.fromJson(reader)
                }
                30 -> {
                    year = yearAdapter.fromJson(reader)
                }
                31 -> {
                    episodeTitle = titleAdapter.fromJson(reader)
                }
                32 -> {
                    // number shares yearAdapter, so it follows the same int rules: JSON null gives
                    // null and 7 stays 7, but 7.5 fails.
                    number = yearAdapter.fromJson(reader)
                }
                33 -> {
                    seasonId = titleAdapter.fromJson(reader)
                }
                34 -> {
                    seasonNumber = yearAdapter.fromJson(reader)
                }
                35 -> {
                    seriesId = titleAdapter.fromJson(reader)
                }
                36 -> {
                    seriesName = titleAdapter.fromJson(reader)
                }
                37 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                }
                38 -> {
                    // Read as a boxed Float; JSON null leaves it null.
                    ratingPercentage = ratingPercentageAdapter.fromJson(reader)
                }
                39 -> {
                    // The last of the required Strings; every branch from here to the end is
                    // optional.
                    providerVariantId = idAdapter.fromJson(reader)
                    if (providerVariantId == null) {
                        throw JsonUtil.unexpectedNull("providerVariantId", "providerVariantId", reader)
                    }
                }
                40 -> {
                    placementTags = placementTagsAdapter.fromJson(reader)
                }
                41 -> {
                    contentSegments = castAdapter.fromJson(reader)
                }
                42 -> {
                    fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                }
                43 -> {
                    // Optional: no null check follows, so an absent key or JSON null leaves
                    // playbackMethod null.
                    playbackMethod = playbackMethodAdapter.fromJson(reader)
                }
                44 -> {
                    audioDescribed = booleanAdapter.fromJson(reader)
                }
                45 -> {
                    privacyRestrictions = castAdapter.fromJson(reader)
                }
                46 -> {
                    advisory = advisoryAdapter.fromJson(reader)
                }
                47 -> {
                    ageRating = ageRatingAdapter.fromJson(reader)
                }
                48 -> {
                    trailers = trailersAdapter.fromJson(reader)
                }
                49 -> {
                    // streamPosition reuses yearAdapter, so it must be a whole number that fits in
                    // an int.
                    streamPosition = yearAdapter.fromJson(reader)
                }
                50 -> {
                    matchReason = titleAdapter.fromJson(reader)
                }
                51 -> {
                    queryId = titleAdapter.fromJson(reader)
                }
                52 -> {
                    objectId = titleAdapter.fromJson(reader)
                }
                53 -> {
                    gracenoteId = titleAdapter.fromJson(reader)
                }
                54 -> {
                    gracenoteSeriesId = titleAdapter.fromJson(reader)
                }
                55 -> {
                    deviceAvailabilities = deviceAvailabilitiesAdapter.fromJson(reader)
                }
                56 -> {
                    isKidsContent = booleanAdapter.fromJson(reader)
                }
                57 -> {
                    badging = badgingAdapter.fromJson(reader)
                }
                58 -> {
                    assetCampaign = assetCampaignAdapter.fromJson(reader)
                }
                59 -> {
                    // The last indexed branch, 59, matches the 60th name in options.
                    facts = factsAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unknown name unconsumed, so skipName has to run first.
                    // skipValue then drops the whole value, including nested arrays and objects.
                    // Extra keys are therefore ignored unless the reader is set to fail on unknown
                    // names.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace. The required checks run only after this, so an object with a
        // missing key is still read to its end first.
        reader.endObject()
        // The checks run in this fixed order, so if id and images are both missing, only id is
        // reported.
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
        if (providerSeriesId == null) {
            throw JsonUtil.missingProperty("providerSeriesId", "providerSeriesId", reader)
        }
        if (providerVariantId == null) {
            throw JsonUtil.missingProperty("providerVariantId", "providerVariantId", reader)
        }
        // Arguments are positional and must follow the order of Episode's constructor. The checks
        // above smart-cast the six required locals to non-null. Swapping two locals of the same
        // type, such as slug and synopsis, would still compile but put the values in the wrong
        // properties.
        return com.galratec.core.unique.Episode(
            id, type, title, slug, sectionNavigation, classification, genres, genreList, images,
            ottCertificate, synopsis, synopsisLong, channel, cast, closedCaptioned, subtitled,
            description, directors, duration, merlinAlternateId, editorialWarningText, formats,
            producers, programmeUuid, episodeName, seriesUuid, providerId, providerSeasonId,
            providerSeriesId, runtime, year, episodeTitle, number, seasonId, seasonNumber, seriesId,
            seriesName, renderHint, ratingPercentage, providerVariantId, placementTags,
            contentSegments, fanCriticRatings, playbackMethod, audioDescribed, privacyRestrictions,
            advisory, ageRating, trailers, streamPosition, matchReason, queryId, objectId,
            gracenoteId, gracenoteSeriesId, deviceAvailabilities, isKidsContent, badging,
            assetCampaign, facts)
    }

    /**
     * Writes every property in the order of the options table, using the same name strings that
     * fromJson matches. fromJson accepts keys in any order, so this order only affects how the
     * output looks.
     */
    override fun toJson(writer: JsonWriter, value: com.galratec.core.unique.Episode?) {
        if (value == null) {
            // A null Episode is rejected instead of being written as JSON null; a caller that
            // needs JSON null wraps this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Opens the JSON object before any names are written.
        writer.beginObject()
        // Each writer.name must be followed by exactly one value before the next name, and every
        // pair below keeps that rule.
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("title")
        titleAdapter.toJson(writer, value.title)
        writer.name("slug")
        titleAdapter.toJson(writer, value.slug)
        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value.sectionNavigation)
        writer.name("classification")
        titleAdapter.toJson(writer, value.classification)
        writer.name("genres")
        genresAdapter.toJson(writer, value.genres)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value.genreList)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("ottCertificate")
        titleAdapter.toJson(writer, value.ottCertificate)
        writer.name("synopsis")
        titleAdapter.toJson(writer, value.synopsis)
        writer.name("synopsisLong")
        titleAdapter.toJson(writer, value.synopsisLong)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        writer.name("cast")
        castAdapter.toJson(writer, value.cast)
        writer.name("closedCaptioned")
        booleanAdapter.toJson(writer, value.closedCaptioned)
        writer.name("subtitled")
        booleanAdapter.toJson(writer, value.subtitled)
        writer.name("description")
        titleAdapter.toJson(writer, value.description)
        writer.name("directors")
        castAdapter.toJson(writer, value.directors)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("merlinAlternateId")
        titleAdapter.toJson(writer, value.merlinAlternateId)
        writer.name("editorialWarningText")
        titleAdapter.toJson(writer, value.editorialWarningText)
        writer.name("formats")
        formatsAdapter.toJson(writer, value.formats)
        writer.name("producers")
        castAdapter.toJson(writer, value.producers)
        writer.name("programmeUuid")
        titleAdapter.toJson(writer, value.programmeUuid)
        writer.name("episodeName")
        titleAdapter.toJson(writer, value.episodeName)
        writer.name("seriesUuid")
        titleAdapter.toJson(writer, value.seriesUuid)
        writer.name("providerId")
        titleAdapter.toJson(writer, value.providerId)
        writer.name("providerSeasonId")
        titleAdapter.toJson(writer, value.providerSeasonId)
        writer.name("providerSeriesId")
        // Mirrors fromJson: providerSeriesId and providerVariantId are written through idAdapter.
        idAdapter.toJson(writer, value.providerSeriesId)
        writer.name("runtime")
        titleAdapter.toJson(writer, value.runtime)
        writer.name("year")
        yearAdapter.toJson(writer, value.year)
        writer.name("episodeTitle")
        titleAdapter.toJson(writer, value.episodeTitle)
        writer.name("number")
        yearAdapter.toJson(writer, value.number)
        writer.name("seasonId")
        titleAdapter.toJson(writer, value.seasonId)
        writer.name("seasonNumber")
        yearAdapter.toJson(writer, value.seasonNumber)
        writer.name("seriesId")
        titleAdapter.toJson(writer, value.seriesId)
        writer.name("seriesName")
        titleAdapter.toJson(writer, value.seriesName)
        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value.renderHint)
        writer.name("ratingPercentage")
        ratingPercentageAdapter.toJson(writer, value.ratingPercentage)
        writer.name("providerVariantId")
        idAdapter.toJson(writer, value.providerVariantId)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value.placementTags)
        writer.name("contentSegments")
        castAdapter.toJson(writer, value.contentSegments)
        writer.name("fanCriticRatings")
        fanCriticRatingsAdapter.toJson(writer, value.fanCriticRatings)
        writer.name("playbackMethod")
        playbackMethodAdapter.toJson(writer, value.playbackMethod)
        writer.name("audioDescribed")
        booleanAdapter.toJson(writer, value.audioDescribed)
        writer.name("privacyRestrictions")
        castAdapter.toJson(writer, value.privacyRestrictions)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value.advisory)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value.ageRating)
        writer.name("trailers")
        trailersAdapter.toJson(writer, value.trailers)
        writer.name("streamPosition")
        yearAdapter.toJson(writer, value.streamPosition)
        writer.name("matchReason")
        titleAdapter.toJson(writer, value.matchReason)
        writer.name("queryId")
        titleAdapter.toJson(writer, value.queryId)
        writer.name("objectId")
        titleAdapter.toJson(writer, value.objectId)
        writer.name("gracenoteId")
        titleAdapter.toJson(writer, value.gracenoteId)
        writer.name("gracenoteSeriesId")
        titleAdapter.toJson(writer, value.gracenoteSeriesId)
        writer.name("deviceAvailabilities")
        deviceAvailabilitiesAdapter.toJson(writer, value.deviceAvailabilities)
        writer.name("isKidsContent")
        booleanAdapter.toJson(writer, value.isKidsContent)
        writer.name("badging")
        badgingAdapter.toJson(writer, value.badging)
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value.assetCampaign)
        writer.name("facts")
        factsAdapter.toJson(writer, value.facts)
        // Closes the object opened by beginObject above.
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 7
     * for Episode and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Episode").append(')')
    }
}
