/*
 * Converts one JSON object to a SeriesDto and back through Moshi, matching keys to 32 fields. The
 * constructor looks up one delegate adapter per distinct value type once, and both directions
 * reuse them. fromJson reads the keys into nullable locals in any order, then enforces the
 * required fields only after the whole object has been consumed. toJson writes all 32 keys in the
 * fixed order of the options list. The options list and the numbered when branches must stay
 * aligned, because a key's position in the list decides which field receives its value.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import json.JsonUtil

/**
 * Delegate adapters are resolved from the given Moshi instance once, at construction. Every later
 * fromJson and toJson call reuses them, so an adapter registered on Moshi after this point is not
 * seen.
 */
internal class SeriesDtoJsonAdapter(
    moshi: com.squareup.moshi.Moshi
) : com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.SeriesDto>() {
    /**
     * The position of each name in this list is the index that selectName returns in fromJson, so
     * "id" is 0 and "drareLia" is 31. Reordering, inserting or removing a name shifts every
     * later index and silently routes values to the wrong fields unless the when branches are
     * renumbered to match.
     */
    private val options: com.squareup.moshi.JsonReader.Options =
        com.squareup.moshi.JsonReader.Options.of("id", "type", "title", "slug", "classification",
            "genreList", "sectionNavigation", "images", "ottCertificate", "synopsisShort",
            "synopsisLong", "channel", "formats", "seriesUuid", "placementTags", "contentSegments",
            "ageRating", "badging", "isKidsContent", "timestamp", "alternativeDate",
            "fanCriticRatings", "trailers", "upcoming", "smartCallToAction", "seasonCount",
            "providerSeriesId", "assetCampaign", "boundId", "unboundId", "facts", "drareLia")

    /**
     * This adapter is typed non-null but can still return null for a JSON null. Callers therefore
     * add their own null check. It serves the three required string fields: id (stored as atomId),
     * type and providerSeriesId. The third argument names the field in any error Moshi raises
     * while looking up the adapter.
     */
    private val atomIdAdapter: com.squareup.moshi.JsonAdapter<kotlin.String> =
        moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "atomId")

    /**
     * The same String lookup as atomIdAdapter, but typed as nullable. It is shared by every
     * optional string field (title, slug, classification, sectionNavigation, ottCertificate, the
     * synopses, seriesUuid, smartCallToAction, boundId, unboundId), so JSON null becomes a Kotlin
     * null for each of them.
     */
    private val titleAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
        moshi.adapter(kotlin.String::class.java, kotlin.collections.emptySet(), "title")

    /**
     * Types.newParameterizedType builds the runtime type List<GenreListDto>, so Moshi returns a
     * list adapter that delegates each element to the GenreListDto adapter. The other list
     * adapters below are built the same way.
     */
    private val genreListAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.GenreListDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.GenreListDto::class.java), kotlin.collections.emptySet(), "genreList")

    /**
     * Images is the only list typed non-null, matching its required handling in fromJson and the
     * SeriesDto constructor.
     */
    private val imagesAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.ImageDto>> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.ImageDto::class.java), kotlin.collections.emptySet(), "images")

    private val channelAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.ChannelDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.ChannelDto::class.java, kotlin.collections.emptySet(), "channel")

    private val formatsAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.FormatsDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.FormatsDto::class.java, kotlin.collections.emptySet(), "formats")

    private val placementTagsAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.sections.dto.PlacementTagsDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.sections.dto.PlacementTagsDto::class.java), kotlin.collections.emptySet(), "placementTags")

    private val contentSegmentsAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<kotlin.String>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, kotlin.String::class.java), kotlin.collections.emptySet(), "contentSegments")

    private val ageRatingAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.AgeRatingDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.AgeRatingDto::class.java, kotlin.collections.emptySet(), "ageRating")

    private val badgingAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.BadgingDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.BadgingDto::class.java, kotlin.collections.emptySet(), "badging")

    /**
     * javaObjectType asks for the boxed java.lang.Boolean rather than the primitive, so a JSON
     * null can be read as null. One instance is shared by isKidsContent and upcoming.
     */
    private val booleanAdapter: com.squareup.moshi.JsonAdapter<kotlin.Boolean?> =
        moshi.adapter(kotlin.Boolean::class.javaObjectType, kotlin.collections.emptySet(), "isKidsContent")

    /**
     * The boxed Long keeps timestamp nullable; Moshi's numeric adapter rejects non-integral or
     * out-of-range numbers rather than truncating them.
     */
    private val timestampAdapter: com.squareup.moshi.JsonAdapter<kotlin.Long?> =
        moshi.adapter(kotlin.Long::class.javaObjectType, kotlin.collections.emptySet(), "timestamp")

    private val alternativeDateAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.AlternativeDateDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.AlternativeDateDto::class.java), kotlin.collections.emptySet(), "alternativeDate")

    private val fanCriticRatingsAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.FanCriticRatingDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.FanCriticRatingDto::class.java), kotlin.collections.emptySet(), "fanCriticRatings")

    private val trailersAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.ShortFormDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.ShortFormDto::class.java), kotlin.collections.emptySet(), "trailers")

    /**
     * The boxed Int keeps seasonCount nullable, read the same way as timestamp.
     */
    private val seasonCountAdapter: com.squareup.moshi.JsonAdapter<kotlin.Int?> =
        moshi.adapter(kotlin.Int::class.javaObjectType, kotlin.collections.emptySet(), "seasonCount")

    private val assetCampaignAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.AssetSponsorDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.AssetSponsorDto::class.java, kotlin.collections.emptySet(), "assetCampaign")

    private val factsAdapter: com.squareup.moshi.JsonAdapter<kotlin.collections.List<com.dortano.backend.browse.dto.FactsDto>?> =
        moshi.adapter(com.squareup.moshi.Types.newParameterizedType(kotlin.collections.List::class.java, com.dortano.backend.browse.dto.FactsDto::class.java), kotlin.collections.emptySet(), "facts")

    private val drareLiaAdapter: com.squareup.moshi.JsonAdapter<com.dortano.backend.browse.dto.DrareLiaDto?> =
        moshi.adapter(com.dortano.backend.browse.dto.DrareLiaDto::class.java, kotlin.collections.emptySet(), "drareLia")

    /**
     * The capacity 31 is exactly the length of "GeneratedJsonAdapter(SeriesDto)", so the builder
     * never resizes.
     */
    override fun toString(): kotlin.String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SeriesDto").append(')')
    }

    /**
     * Reads one JSON object. Keys may arrive in any order, and unknown keys are skipped. When a
     * key repeats, the last value wins. For a required key, though, any occurrence with a null
     * value throws at once, even if an earlier occurrence was valid.
     */
    override fun fromJson(reader: com.squareup.moshi.JsonReader): com.dortano.backend.browse.dto.SeriesDto {
        // Every local starts as null so that after the loop a null means the key was absent (or,
        // for optional fields, explicitly null); required fields are checked against this at
        // construction time.
        var atomId: kotlin.String? = null
        var type: kotlin.String? = null
        var title: kotlin.String? = null
        var slug: kotlin.String? = null
        var classification: kotlin.String? = null
        var genreList: kotlin.collections.List<com.dortano.backend.browse.dto.GenreListDto>? =
            null
        var sectionNavigation: kotlin.String? = null
        var images: kotlin.collections.List<com.dortano.backend.browse.dto.ImageDto>? = null
        var ottCertificate: kotlin.String? = null
        var synopsisShort: kotlin.String? = null
        var synopsisLong: kotlin.String? = null
        var channel: com.dortano.backend.browse.dto.ChannelDto? = null
        var formats: com.dortano.backend.browse.dto.FormatsDto? = null
        var seriesUuid: kotlin.String? = null
        var placementTags: kotlin.collections.List<PlacementTagsDto>? = null
        var contentSegments: kotlin.collections.List<kotlin.String>? = null
        var ageRating: com.dortano.backend.browse.dto.AgeRatingDto? = null
        var badging: com.dortano.backend.browse.dto.BadgingDto? = null
        var isKidsContent: kotlin.Boolean? = null
        var timestamp: kotlin.Long? = null
        var alternativeDate: kotlin.collections.List<AlternativeDateDto>? = null
        var fanCriticRatings: kotlin.collections.List<FanCriticRatingDto>? = null
        var trailers: kotlin.collections.List<ShortFormDto>? = null
        var upcoming: kotlin.Boolean? = null
        var smartCallToAction: kotlin.String? = null
        var seasonCount: kotlin.Int? = null
        var providerSeriesId: kotlin.String? = null
        // This local is named differently from the assetCampaign property, and the two are joined
        // only in the constructor call below.
        var assetCampaignObject: AssetSponsorDto? = null
        var boundId: kotlin.String? = null
        var unboundId: kotlin.String? = null
        var facts: kotlin.collections.List<FactsDto>? = null
        var drareLia: com.dortano.backend.browse.dto.DrareLiaDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming the name when
            // it matches none. Because every index from 0 to 31 has a branch, the when needs no
            // else.
            when (reader.selectName(options)) {
                // For a key present with a null value, unexpectedNull reports the Kotlin property
                // name first and the JSON key second. Example: {"id": null} yields an error naming
                // atomId and id at the reader's current path.
                0 -> atomId = atomIdAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("atomId", "id",
                        reader)
                // The type key reuses the non-null string adapter and fails the same way on an
                // explicit null.
                1 -> type = atomIdAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("type", "type",
                        reader)
                2 -> title = titleAdapter.fromJson(reader)
                3 -> slug = titleAdapter.fromJson(reader)
                4 -> classification = titleAdapter.fromJson(reader)
                5 -> genreList = genreListAdapter.fromJson(reader)
                6 -> sectionNavigation = titleAdapter.fromJson(reader)
                // Images is the only required non-string field; an explicit JSON null for it
                // throws immediately instead of reaching the constructor.
                7 -> images = imagesAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("images", "images",
                        reader)
                8 -> ottCertificate = titleAdapter.fromJson(reader)
                9 -> synopsisShort = titleAdapter.fromJson(reader)
                10 -> synopsisLong = titleAdapter.fromJson(reader)
                11 -> channel = channelAdapter.fromJson(reader)
                12 -> formats = formatsAdapter.fromJson(reader)
                13 -> seriesUuid = titleAdapter.fromJson(reader)
                14 -> placementTags = placementTagsAdapter.fromJson(reader)
                15 -> contentSegments = contentSegmentsAdapter.fromJson(reader)
                16 -> ageRating = ageRatingAdapter.fromJson(reader)
                17 -> badging = badgingAdapter.fromJson(reader)
                // isKidsContent and upcoming (branch 23) share booleanAdapter, so a change to that
                // adapter affects both fields.
                18 -> isKidsContent = booleanAdapter.fromJson(reader)
                19 -> timestamp = timestampAdapter.fromJson(reader)
                20 -> alternativeDate = alternativeDateAdapter.fromJson(reader)
                21 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                22 -> trailers = trailersAdapter.fromJson(reader)
                23 -> upcoming = booleanAdapter.fromJson(reader)
                24 -> smartCallToAction = titleAdapter.fromJson(reader)
                25 -> seasonCount = seasonCountAdapter.fromJson(reader)
                // providerSeriesId has the same key for the property and the JSON name, unlike
                // atomId, whose key is id.
                26 -> providerSeriesId = atomIdAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("providerSeriesId",
                        "providerSeriesId", reader)
                27 -> {
                  assetCampaignObject = assetCampaignAdapter.fromJson(reader)
                }
                28 -> boundId = titleAdapter.fromJson(reader)
                29 -> unboundId = titleAdapter.fromJson(reader)
                30 -> facts = factsAdapter.fromJson(reader)
                31 -> drareLia = drareLiaAdapter.fromJson(reader)
                -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // skipName alone would leave the value unread, and the next hasNext/selectName
                  // would misread it as a key; skipValue consumes the whole value, including
                  // nested objects or arrays.
                  reader.skipValue()
                }
            }
        }
        // endObject runs before the required-field checks, so a missing-property error is raised
        // only after the full object has been read, and the reader's path points at the object,
        // not at a field.
        reader.endObject()
        // Absent required keys throw missingProperty here. Example:
        // {"type":"x","images":[],"providerSeriesId":"p"} throws for atomId/id, because the id key
        // never appeared. The optional fields pass through as null when absent.
        return com.dortano.backend.browse.dto.SeriesDto(
            atomId = atomId ?: throw JsonUtil.missingProperty("atomId",
                "id", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type",
                reader),
            title = title,
            slug = slug,
            classification = classification,
            genreList = genreList,
            sectionNavigation = sectionNavigation,
            images = images ?: throw JsonUtil.missingProperty("images",
                "images", reader),
            ottCertificate = ottCertificate,
            synopsisShort = synopsisShort,
            synopsisLong = synopsisLong,
            channel = channel,
            formats = formats,
            seriesUuid = seriesUuid,
            placementTags = placementTags,
            contentSegments = contentSegments,
            ageRating = ageRating,
            badging = badging,
            isKidsContent = isKidsContent,
            timestamp = timestamp,
            alternativeDate = alternativeDate,
            fanCriticRatings = fanCriticRatings,
            trailers = trailers,
            upcoming = upcoming,
            smartCallToAction = smartCallToAction,
            seasonCount = seasonCount,
            providerSeriesId = providerSeriesId ?:
                throw JsonUtil.missingProperty("providerSeriesId",
                "providerSeriesId", reader),
            assetCampaign = assetCampaignObject,
            boundId = boundId,
            unboundId = unboundId,
            facts = facts,
            drareLia = drareLia
        )
    }

    /**
     * Writes every one of the 32 keys in the options order, including those whose values are null.
     * Whether a null field appears in the output depends on the writer: with serializeNulls off,
     * Moshi's JsonWriter drops the name together with its null value.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter,
            value_: com.dortano.backend.browse.dto.SeriesDto?) {
        // A null SeriesDto is rejected here, not written as JSON null. Callers that need null
        // support must use nullSafe() on this adapter.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The JSON key names written below must match the options list, or a round trip will lose
        // fields on read.
        writer.beginObject()
        // The atomId property is written under the key id, mirroring branch 0 of fromJson.
        writer.name("id")
        atomIdAdapter.toJson(writer, value_.atomId)
        writer.name("type")
        // The three required strings (id, type, providerSeriesId) go through the non-null
        // atomIdAdapter, and the rest go through titleAdapter.
        atomIdAdapter.toJson(writer, value_.type)
        writer.name("title")
        titleAdapter.toJson(writer, value_.title)
        writer.name("slug")
        titleAdapter.toJson(writer, value_.slug)
        writer.name("classification")
        titleAdapter.toJson(writer, value_.classification)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value_.genreList)
        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value_.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value_.images)
        writer.name("ottCertificate")
        titleAdapter.toJson(writer, value_.ottCertificate)
        writer.name("synopsisShort")
        titleAdapter.toJson(writer, value_.synopsisShort)
        writer.name("synopsisLong")
        titleAdapter.toJson(writer, value_.synopsisLong)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("formats")
        formatsAdapter.toJson(writer, value_.formats)
        writer.name("seriesUuid")
        titleAdapter.toJson(writer, value_.seriesUuid)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value_.placementTags)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value_.contentSegments)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value_.ageRating)
        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)
        writer.name("isKidsContent")
        booleanAdapter.toJson(writer, value_.isKidsContent)
        writer.name("timestamp")
        timestampAdapter.toJson(writer, value_.timestamp)
        writer.name("alternativeDate")
        alternativeDateAdapter.toJson(writer, value_.alternativeDate)
        writer.name("fanCriticRatings")
        fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
        writer.name("trailers")
        trailersAdapter.toJson(writer, value_.trailers)
        writer.name("upcoming")
        booleanAdapter.toJson(writer, value_.upcoming)
        writer.name("smartCallToAction")
        titleAdapter.toJson(writer, value_.smartCallToAction)
        writer.name("seasonCount")
        seasonCountAdapter.toJson(writer, value_.seasonCount)
        writer.name("providerSeriesId")
        atomIdAdapter.toJson(writer, value_.providerSeriesId)
        // The assetCampaign property is written under the key assetCampaign, which fromJson reads
        // into the local assetCampaignObject.
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value_.assetCampaign)
        writer.name("boundId")
        titleAdapter.toJson(writer, value_.boundId)
        writer.name("unboundId")
        titleAdapter.toJson(writer, value_.unboundId)
        writer.name("facts")
        factsAdapter.toJson(writer, value_.facts)
        writer.name("drareLia")
        drareLiaAdapter.toJson(writer, value_.drareLia)
        // endObject closes the object opened by beginObject; Moshi's writer throws if the two are
        // not paired, so any early return between them must also close the object.
        writer.endObject()
    }
}
