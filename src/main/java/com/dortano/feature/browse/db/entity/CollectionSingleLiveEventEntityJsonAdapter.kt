/*
 * Reads and writes a CollectionSingleLiveEventEntity as one flat JSON object through Moshi. The
 * constructor looks up a delegate adapter for each value type once, and both directions reuse
 * those delegates. fromJson maps each key to its position in the options table and stores values
 * in locals. It builds the entity only after the closing brace, so a key that never appeared can
 * be told apart from one that held null. toJson writes all 33 properties back under the same key
 * names and in the same order. Five keys are required: id, type, images, providerVariantId and
 * contentSegments. The rest may be null or absent.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

/**
 * Takes the Moshi instance only to resolve the delegates in the field initialisers below; the
 * instance is not kept as a property afterwards.
 */
public class CollectionSingleLiveEventEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CollectionSingleLiveEventEntity>() {
    /**
     * selectName returns a key's position in this list, and the when in fromJson branches on those
     * numbers. The order here, the branch numbers and the key text must therefore change together,
     * because inserting a key shifts every later index. Keys are exact JSON names, which is why
     * index 21 is privacy_restrictions while the property is privacyRestrictions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "type",
        "title",
        "slug",
        "classification",
        "genreList",
        "sectionNavigation",
        "images",
        "ottCertificate",
        "synopsisShort",
        "synopsisLong",
        "channel",
        "duration",
        "formats",
        "programmeUuid",
        "seriesUuid",
        "merlinAlternateId",
        "providerVariantId",
        "airingType",
        "placementTags",
        "contentSegments",
        "privacy_restrictions",
        "advisory",
        "ageRating",
        "isKidsContent",
        "exploreEnabled",
        "chaptersEnabled",
        "displayStartTime",
        "startTimeEpoch",
        "tagline",
        "assetCampaign",
        "multiview",
        "medalEvent",
    )

    /**
     * Resolved the same way as nullableStringAdapter. What makes id, type and providerVariantId
     * required is the elvis check after each read in fromJson, not this adapter. The last argument
     * is only a property name that Moshi uses to label lookup errors.
     */
    private val requiredStringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id",
    )

    /**
     * Shared by every optional string key, from title through tagline; a JSON null and an absent
     * key both leave the property null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    /**
     * Optional list: a null or absent genreList key leaves the property null.
     */
    private val genreListAdapter: JsonAdapter<List<GenreListEntity>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, GenreListEntity::class.java),
            emptySet(),
            "genreList",
        )

    /**
     * images is required even though this adapter is resolved like the optional lists; the check
     * lives in fromJson.
     */
    private val imagesAdapter: JsonAdapter<List<ImageJsonEntity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ImageJsonEntity::class.java),
        emptySet(),
        "images",
    )

    private val channelAdapter: JsonAdapter<ChannelJsonEntity> = moshi.adapter(
        ChannelJsonEntity::class.java,
        emptySet(),
        "channel",
    )

    private val durationAdapter: JsonAdapter<DurationEntity> = moshi.adapter(
        DurationEntity::class.java,
        emptySet(),
        "duration",
    )

    private val formatsAdapter: JsonAdapter<FormatsJsonEntity> = moshi.adapter(
        FormatsJsonEntity::class.java,
        emptySet(),
        "formats",
    )

    private val placementTagsAdapter: JsonAdapter<List<PlacementTagJsonEntity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PlacementTagJsonEntity::class.java),
        emptySet(),
        "placementTags",
    )

    /**
     * contentSegments and privacyRestrictions share the element type but are kept in separate
     * fields; only contentSegments is required.
     */
    private val contentSegmentsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "contentSegments",
    )

    private val privacyRestrictionsAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "privacyRestrictions",
    )

    private val advisoryAdapter: JsonAdapter<List<AdvisoryJsonEntity>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, AdvisoryJsonEntity::class.java),
        emptySet(),
        "advisory",
    )

    private val ageRatingAdapter: JsonAdapter<AgeRatingEntity> = moshi.adapter(
        AgeRatingEntity::class.java,
        emptySet(),
        "ageRating",
    )

    /**
     * Uses the boxed Boolean type so that a missing or null flag stays null instead of becoming
     * false. It is shared by all five flags: isKidsContent, exploreEnabled, chaptersEnabled,
     * multiview and medalEvent.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isKidsContent",
    )

    /**
     * Boxed Long for the same reason; shared by displayStartTime and startTimeEpoch, which are
     * both left null when absent.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "displayStartTime",
    )

    private val assetCampaignAdapter: JsonAdapter<AssetJsonCampaignEntity?> = moshi.adapter(
        AssetJsonCampaignEntity::class.java,
        emptySet(),
        "assetCampaign",
    )

    /**
     * Makes one pass over the object. Each recognised key overwrites its local, so if a key
     * appears twice the later value wins. Required keys are checked twice: for an explicit JSON
     * null as soon as the value is read, and for absence after the loop.
     */
    override fun fromJson(reader: JsonReader): CollectionSingleLiveEventEntity {
        // Null here means not seen yet. After the loop it means absent or explicitly null, which
        // the optional properties do not distinguish.
        var id: String? = null
        var type: String? = null
        var title: String? = null
        var slug: String? = null
        var classification: String? = null
        var genreList: List<GenreListEntity>? = null
        var sectionNavigation: String? = null
        var images: List<ImageJsonEntity>? = null
        var ottCertificate: String? = null
        var synopsisShort: String? = null
        var synopsisLong: String? = null
        var channel: ChannelJsonEntity? = null
        var duration: DurationEntity? = null
        var formats: FormatsJsonEntity? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var merlinAlternateId: String? = null
        var providerVariantId: String? = null
        var airingType: String? = null
        var placementTags: List<PlacementTagJsonEntity>? = null
        var contentSegments: List<String>? = null
        var privacyRestrictions: List<String>? = null
        var advisory: List<AdvisoryJsonEntity>? = null
        var ageRating: AgeRatingEntity? = null
        var isKidsContent: Boolean? = null
        var exploreEnabled: Boolean? = null
        var chaptersEnabled: Boolean? = null
        var displayStartTime: Long? = null
        var startTimeEpoch: Long? = null
        var tagline: String? = null
        var assetCampaignEntity: AssetJsonCampaignEntity? = null
        var multiView: Boolean? = null
        var medalEvent: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // On no match, selectName returns -1 without consuming the name. Both the name
                    // and its whole value, nested objects included, must be skipped to keep the
                    // reader aligned.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null fails at once with unexpectedNull naming the key; an absent id
                // is caught later by missingProperty.
                0 -> id = requiredStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)

                1 -> type = requiredStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)

                2 -> title = nullableStringAdapter.fromJson(reader)
                3 -> slug = nullableStringAdapter.fromJson(reader)
                4 -> classification = nullableStringAdapter.fromJson(reader)
                5 -> genreList = genreListAdapter.fromJson(reader)
                6 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
                // images is required even when empty: [] is accepted, while null is rejected here.
                7 -> images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images", "images", reader)
                8 -> ottCertificate = nullableStringAdapter.fromJson(reader)
                9 -> synopsisShort = nullableStringAdapter.fromJson(reader)
                10 -> synopsisLong = nullableStringAdapter.fromJson(reader)
                11 -> channel = channelAdapter.fromJson(reader)
                12 -> duration = durationAdapter.fromJson(reader)
                13 -> formats = formatsAdapter.fromJson(reader)
                14 -> programmeUuid = nullableStringAdapter.fromJson(reader)
                15 -> seriesUuid = nullableStringAdapter.fromJson(reader)
                16 -> merlinAlternateId = nullableStringAdapter.fromJson(reader)
                // providerVariantId is the only required key in the identifier group;
                // programmeUuid, seriesUuid and merlinAlternateId around it stay optional.
                17 -> providerVariantId =
                    requiredStringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "providerVariantId",
                        "providerVariantId",
                        reader,
                    )

                18 -> airingType = nullableStringAdapter.fromJson(reader)
                19 -> placementTags = placementTagsAdapter.fromJson(reader)
                // Same rule as images: an empty array passes and a null fails.
                20 -> contentSegments =
                    contentSegmentsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "contentSegments",
                        "contentSegments",
                        reader,
                    )

                // Read from the underscore key privacy_restrictions; toJson writes it back under
                // the same name.
                21 -> privacyRestrictions = privacyRestrictionsAdapter.fromJson(reader)
                22 -> advisory = advisoryAdapter.fromJson(reader)
                23 -> ageRating = ageRatingAdapter.fromJson(reader)
                24 -> isKidsContent = booleanAdapter.fromJson(reader)
                25 -> exploreEnabled = booleanAdapter.fromJson(reader)
                26 -> chaptersEnabled = booleanAdapter.fromJson(reader)
                27 -> displayStartTime = longAdapter.fromJson(reader)
                28 -> startTimeEpoch = longAdapter.fromJson(reader)
                29 -> tagline = nullableStringAdapter.fromJson(reader)
                // The assetCampaign key is stored in a local named assetCampaignEntity and passed
                // to the constructor as assetCampaign.
                30 -> assetCampaignEntity = assetCampaignAdapter.fromJson(reader)
                31 -> multiView = booleanAdapter.fromJson(reader)
                32 -> medalEvent = booleanAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace, so the entity is built only after the whole object has been
        // read.
        reader.endObject()
        // Required properties are checked in argument order, so the first absent one is the one
        // reported. For {"id":"a","type":"live"} the result is a missingProperty error for images,
        // and providerVariantId and contentSegments are never checked.
        return CollectionSingleLiveEventEntity(
            id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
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
            providerVariantId = providerVariantId
                ?: throw JsonUtil.missingProperty("providerVariantId", "providerVariantId", reader),
            airingType = airingType,
            placementTags = placementTags,
            contentSegments = contentSegments
                ?: throw JsonUtil.missingProperty("contentSegments", "contentSegments", reader),
            privacyRestrictions = privacyRestrictions,
            advisory = advisory,
            ageRating = ageRating,
            isKidsContent = isKidsContent,
            exploreEnabled = exploreEnabled,
            chaptersEnabled = chaptersEnabled,
            displayStartTime = displayStartTime,
            startTimeEpoch = startTimeEpoch,
            tagline = tagline,
            assetCampaign = assetCampaignEntity,
            multiview = multiView,
            medalEvent = medalEvent,
        )
    }

    /**
     * A null entity throws instead of writing JSON null; callers that need null support wrap this
     * adapter with nullSafe(), as the message says. Every property is handed to the writer with
     * its name, null or not, in the options order. Whether null pairs appear in the output is left
     * to the writer.
     */
    override fun toJson(writer: JsonWriter, value: CollectionSingleLiveEventEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        requiredStringAdapter.toJson(writer, value.id)
        writer.name("type")
        requiredStringAdapter.toJson(writer, value.type)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("slug")
        nullableStringAdapter.toJson(writer, value.slug)
        writer.name("classification")
        nullableStringAdapter.toJson(writer, value.classification)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value.genreList)
        writer.name("sectionNavigation")
        nullableStringAdapter.toJson(writer, value.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("ottCertificate")
        nullableStringAdapter.toJson(writer, value.ottCertificate)
        writer.name("synopsisShort")
        nullableStringAdapter.toJson(writer, value.synopsisShort)
        writer.name("synopsisLong")
        nullableStringAdapter.toJson(writer, value.synopsisLong)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("formats")
        formatsAdapter.toJson(writer, value.formats)
        writer.name("programmeUuid")
        nullableStringAdapter.toJson(writer, value.programmeUuid)
        writer.name("seriesUuid")
        nullableStringAdapter.toJson(writer, value.seriesUuid)
        writer.name("merlinAlternateId")
        nullableStringAdapter.toJson(writer, value.merlinAlternateId)
        writer.name("providerVariantId")
        requiredStringAdapter.toJson(writer, value.providerVariantId)
        writer.name("airingType")
        nullableStringAdapter.toJson(writer, value.airingType)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value.placementTags)
        writer.name("contentSegments")
        contentSegmentsAdapter.toJson(writer, value.contentSegments)
        // Uses the underscore name, matching options index 21, so fromJson can read this output
        // back.
        writer.name("privacy_restrictions")
        privacyRestrictionsAdapter.toJson(writer, value.privacyRestrictions)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value.advisory)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value.ageRating)
        writer.name("isKidsContent")
        booleanAdapter.toJson(writer, value.isKidsContent)
        writer.name("exploreEnabled")
        booleanAdapter.toJson(writer, value.exploreEnabled)
        writer.name("chaptersEnabled")
        booleanAdapter.toJson(writer, value.chaptersEnabled)
        writer.name("displayStartTime")
        longAdapter.toJson(writer, value.displayStartTime)
        writer.name("startTimeEpoch")
        longAdapter.toJson(writer, value.startTimeEpoch)
        writer.name("tagline")
        nullableStringAdapter.toJson(writer, value.tagline)
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value.assetCampaign)
        writer.name("multiview")
        booleanAdapter.toJson(writer, value.multiview)
        writer.name("medalEvent")
        booleanAdapter.toJson(writer, value.medalEvent)
        writer.endObject()
    }

    /**
     * The capacity of 53 is the exact length of the text: 21 characters of prefix, 31 of the
     * entity name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("CollectionSingleLiveEventEntity").append(')')
    }
}
