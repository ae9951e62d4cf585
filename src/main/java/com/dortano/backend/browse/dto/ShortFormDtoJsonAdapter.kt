/*
 * Converts between JSON objects and ShortFormDto instances for Moshi. The constructor asks the
 * given Moshi for one adapter per distinct property type, and both fromJson and toJson route each
 * key through those shared adapters. fromJson matches key names to options by position and fills
 * local variables. After the closing brace it builds the DTO, throwing if any of the four non-null
 * properties is null or missing. toJson writes all 28 keys back in the same order as options.
 */
package com.dortano.backend.browse.dto

import com.dortano.backend.sections.dto.PlacementTagsDto
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * [JsonAdapter] for [ShortFormDto].
 */
public class ShortFormDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormDto>() {
    /**
     * selectName returns the position of the matched name in this list, so the index each when
     * branch in fromJson tests, from 0 for id to 27 for unboundId, depends on this order;
     * inserting a key means renumbering every later branch.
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
        "providerVariantId",
        "placementTags",
        "contentSegments",
        "privacyRestrictions",
        "advisory",
        "ageRating",
        "badging",
        "isKidsContent",
        "runtime",
        "assetCampaign",
        "boundId",
        "unboundId",
    )
    /**
     * Non-null String adapter shared by the three required string keys id, type and
     * providerVariantId; what makes them required is the elvis throw in fromJson, not this
     * adapter.
     */
    private val atomIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "atomId",
    )
    /**
     * Serves every nullable string property, such as title, slug, runtime and boundId, for both
     * reading and writing; a JSON null comes back as Kotlin null.
     */
    private val titleAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )
    private val genreListAdapter: JsonAdapter<List<GenreListDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            GenreListDto::class.java,
        ),
        emptySet(),
        "genreList",
    )
    /**
     * Typed as non-null to match images in the DTO, yet fromJson still checks its result, so a
     * JSON null for images is rejected.
     */
    private val imagesAdapter: JsonAdapter<List<ImageDto>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            ImageDto::class.java,
        ),
        emptySet(),
        "images",
    )
    private val channelAdapter: JsonAdapter<ChannelDto?> = moshi.adapter(
        ChannelDto::class.java,
        emptySet(),
        "channel",
    )
    private val durationAdapter: JsonAdapter<DurationDto?> = moshi.adapter(
        DurationDto::class.java,
        emptySet(),
        "duration",
    )
    private val formatsAdapter: JsonAdapter<FormatsDto?> = moshi.adapter(
        FormatsDto::class.java,
        emptySet(),
        "formats",
    )
    private val placementTagsAdapter: JsonAdapter<List<PlacementTagsDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            PlacementTagsDto::class.java,
        ),
        emptySet(),
        "placementTags",
    )
    /**
     * Although its field name argument is contentSegments, this one adapter handles both
     * contentSegments and privacyRestrictions, since both are nullable lists of strings.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "contentSegments",
    )
    private val advisoryAdapter: JsonAdapter<List<AdvisoryDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            AdvisoryDto::class.java,
        ),
        emptySet(),
        "advisory",
    )
    private val ageRatingAdapter: JsonAdapter<AgeRatingDto?> = moshi.adapter(
        AgeRatingDto::class.java,
        emptySet(),
        "ageRating",
    )
    private val badgingAdapter: JsonAdapter<BadgingDto?> = moshi.adapter(
        BadgingDto::class.java,
        emptySet(),
        "badging",
    )
    /**
     * javaObjectType asks for the boxed java.lang.Boolean rather than the primitive boolean, so
     * this adapter can produce and accept null for isKidsContent.
     */
    private val isKidsContentAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isKidsContent",
    )
    private val assetCampaignAdapter: JsonAdapter<AssetSponsorDto?> = moshi.adapter(
        AssetSponsorDto::class.java,
        emptySet(),
        "assetCampaign",
    )

    /**
     * Reads one JSON object. Each key is matched and its value decoded into a local variable.
     * Required values are checked twice: a JSON null throws unexpectedNull inside the loop, and a
     * key that never appears throws missingProperty after endObject. A key given twice keeps its
     * last value. Example: {"id":"a","type":"t","images":[],"providerVariantId":"p","x":1} skips x
     * and yields a DTO whose 24 optional fields are null; removing images from that input throws
     * missingProperty for images.
     */
    override fun fromJson(reader: JsonReader): ShortFormDto {
        // Every local starts null, so after the loop a null in a required local means its key
        // never arrived.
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
        var assetCampaign: AssetSponsorDto? = null
        var boundId: String? = null
        var unboundId: String? = null
        reader.beginObject()
        // The loop runs until the object's closing brace, and each pass consumes exactly one name
        // and its value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Passes both the property name atomId and the JSON key id to the error
                    // helper, because the two differ for this field.
                    atomId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil
                        .unexpectedNull("atomId", "id", reader)
                }

                1 -> {
                    // type is read with the same non-null String adapter as id and null-checked
                    // the same way.
                    type = atomIdAdapter.fromJson(reader) ?: throw JsonUtil
                        .unexpectedNull("type", "type", reader)
                }

                2 -> title = titleAdapter.fromJson(reader)
                3 -> slug = titleAdapter.fromJson(reader)
                4 -> classification = titleAdapter.fromJson(reader)
                5 -> genreList = genreListAdapter.fromJson(reader)
                6 -> sectionNavigation = titleAdapter.fromJson(reader)
                7 -> {
                    // A JSON null for images fails here, while an empty array is accepted and
                    // stored as an empty list.
                    images = imagesAdapter.fromJson(reader) ?: throw JsonUtil
                        .unexpectedNull("images", "images", reader)
                }

                8 -> ottCertificate = titleAdapter.fromJson(reader)
                9 -> synopsisShort = titleAdapter.fromJson(reader)
                10 -> synopsisLong = titleAdapter.fromJson(reader)
                11 -> channel = channelAdapter.fromJson(reader)
                12 -> duration = durationAdapter.fromJson(reader)
                13 -> formats = formatsAdapter.fromJson(reader)
                14 -> programmeUuid = titleAdapter.fromJson(reader)
                15 -> seriesUuid = titleAdapter.fromJson(reader)
                16 -> {
                    providerVariantId = atomIdAdapter.fromJson(reader) ?: throw JsonUtil
                        .unexpectedNull("providerVariantId", "providerVariantId", reader)
                }

                17 -> placementTags = placementTagsAdapter.fromJson(reader)
                18 -> contentSegments = stringListAdapter.fromJson(reader)
                19 -> privacyRestrictions = stringListAdapter.fromJson(reader)
                20 -> advisory = advisoryAdapter.fromJson(reader)
                21 -> ageRating = ageRatingAdapter.fromJson(reader)
                22 -> badging = badgingAdapter.fromJson(reader)
                23 -> isKidsContent = isKidsContentAdapter.fromJson(reader)
                24 -> runtime = titleAdapter.fromJson(reader)
                25 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
                26 -> boundId = titleAdapter.fromJson(reader)
                27 -> unboundId = titleAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name;
                    // without this, the next selectName would land on a value and fail.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before the required checks run, so missingProperty errors
        // come only after the whole object has been read.
        reader.endObject()
        // Optional fields pass straight through whether they were absent or null; only the four
        // non-null constructor parameters need a fallback throw.
        return ShortFormDto(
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
            providerVariantId = providerVariantId ?: throw JsonUtil
                .missingProperty("providerVariantId", "providerVariantId", reader),
            placementTags = placementTags,
            contentSegments = contentSegments,
            privacyRestrictions = privacyRestrictions,
            advisory = advisory,
            ageRating = ageRating,
            badging = badging,
            isKidsContent = isKidsContent,
            runtime = runtime,
            assetCampaign = assetCampaign,
            boundId = boundId,
            unboundId = unboundId,
        )
    }

    /**
     * Writes every key in options order, using the same shared adapters as fromJson. A null value
     * is refused with NullPointerException rather than written as JSON null; wrapping this adapter
     * with nullSafe handles null before this method runs.
     */
    override fun toJson(writer: JsonWriter, value: ShortFormDto?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        // Keys are written as literals, and the DTO's atomId goes out under the name id so that
        // fromJson can read this output back.
        writer.name("id")
        atomIdAdapter.toJson(writer, value.atomId)
        writer.name("type")
        atomIdAdapter.toJson(writer, value.type)
        writer.name("title")
        // Nullable fields hand null to their adapter; with Moshi's JsonWriter the name is then
        // dropped from the output unless serializeNulls is on.
        titleAdapter.toJson(writer, value.title)
        writer.name("slug")
        titleAdapter.toJson(writer, value.slug)
        writer.name("classification")
        titleAdapter.toJson(writer, value.classification)
        writer.name("genreList")
        genreListAdapter.toJson(writer, value.genreList)
        writer.name("sectionNavigation")
        titleAdapter.toJson(writer, value.sectionNavigation)
        writer.name("images")
        imagesAdapter.toJson(writer, value.images)
        writer.name("ottCertificate")
        titleAdapter.toJson(writer, value.ottCertificate)
        writer.name("synopsisShort")
        titleAdapter.toJson(writer, value.synopsisShort)
        writer.name("synopsisLong")
        titleAdapter.toJson(writer, value.synopsisLong)
        writer.name("channel")
        channelAdapter.toJson(writer, value.channel)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("formats")
        formatsAdapter.toJson(writer, value.formats)
        writer.name("programmeUuid")
        titleAdapter.toJson(writer, value.programmeUuid)
        writer.name("seriesUuid")
        titleAdapter.toJson(writer, value.seriesUuid)
        writer.name("providerVariantId")
        atomIdAdapter.toJson(writer, value.providerVariantId)
        writer.name("placementTags")
        placementTagsAdapter.toJson(writer, value.placementTags)
        writer.name("contentSegments")
        stringListAdapter.toJson(writer, value.contentSegments)
        writer.name("privacyRestrictions")
        stringListAdapter.toJson(writer, value.privacyRestrictions)
        writer.name("advisory")
        advisoryAdapter.toJson(writer, value.advisory)
        writer.name("ageRating")
        ageRatingAdapter.toJson(writer, value.ageRating)
        writer.name("badging")
        badgingAdapter.toJson(writer, value.badging)
        writer.name("isKidsContent")
        isKidsContentAdapter.toJson(writer, value.isKidsContent)
        writer.name("runtime")
        titleAdapter.toJson(writer, value.runtime)
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(writer, value.assetCampaign)
        writer.name("boundId")
        titleAdapter.toJson(writer, value.boundId)
        writer.name("unboundId")
        titleAdapter.toJson(writer, value.unboundId)
        writer.endObject()
    }

    /**
     * The initial capacity 34 equals the length of the returned text: 21 characters before the
     * type name, 12 for ShortFormDto and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ShortFormDto").append(')')
    }
}
