/*
 * Converts Programme values to and from JSON objects using Moshi's streaming JsonReader and
 * JsonWriter. The constructor asks the Moshi instance for a delegate adapter for each property
 * type, and properties of the same type share one delegate. Reading matches each key against a
 * fixed name table, and the table position selects a branch of a when over 0 to 60. Each value
 * goes into a local variable, and the Programme is built once the object closes, with five
 * properties required. Writing emits every name in the table, in table order, so fromJson can read
 * back what toJson writes.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil
import model.ContentType
import model.PlaybackMethod
import model.Recommendation

/**
 * Every field is a val set in the constructor, and the moshi parameter is not kept. All parsing
 * state therefore lives in fromJson's locals, and one instance can serve repeated calls. Each
 * delegate is looked up while this adapter is built, so if Moshi cannot supply an adapter for one
 * of the property types, construction fails rather than the first parse.
 */
class ProgrammeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Programme>() {
    /**
     * The position of each name here is the index that selectName returns, and fromJson's when
     * branches 0 to 60 assume exactly this order. Inserting, removing or reordering a name without
     * renumbering those branches would send values into the wrong variables. Building the Options
     * once lets the reader match keys against pre-encoded names instead of comparing strings for
     * every key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "type",
            "title",
            "slug",
            "sectionNavigation",
            "classification",
            "genres",
            "genreList",
            "images",
            "ottCertificate",
            "collectionPdp",
            "collections",
            "synopsis",
            "synopsisLong",
            "synopsisShort",
            "channel",
            "cast",
            "closedCaptioned",
            "subtitled",
            "directors",
            "description",
            "duration",
            "editorialWarningText",
            "formats",
            "producers",
            "programmeUuid",
            "seriesUuid",
            "merlinAlternateId",
            "providerId",
            "runtime",
            "year",
            "rating",
            "recommendations",
            "renderHint",
            "ratingPercentage",
            "fanCriticRatings",
            "providerVariantId",
            "placementTags",
            "contentSegments",
            "playbackMethod",
            "privacyRestrictions",
            "advisory",
            "ageRating",
            "audioDescribed",
            "trailers",
            "alternativeDate",
            "badging",
            "upcoming",
            "isKidsContent",
            "streamPosition",
            "matchReason",
            "queryId",
            "objectId",
            "gracenoteId",
            "marketingMessage",
            "upcomingTrailers",
            "deviceAvailabilities",
            "assetCampaign",
            "ctaSets",
            "ctasBucket",
            "facts",
        )

    /**
     * A non-null String adapter shared by id and providerVariantId. The third argument is only a
     * label that Moshi attaches to lookup failures, so sharing the adapter under the label "id"
     * does not change parsing. The callers turn a null result into an error.
     */
    private val idAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java,
            emptySet(),
            "id",
        )

    /**
     * Reads the required type property. As with id, a null result is rejected by the caller in
     * fromJson.
     */
    private val typeAdapter: JsonAdapter<ContentType> =
        moshi.adapter<ContentType>(
            ContentType::class.java,
            emptySet(),
            "type",
        )

    /**
     * One nullable String adapter serves every optional String property, from title through
     * marketingMessage, despite the "title" label. A JSON null or an absent key both leave the
     * property null.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Element type is given through Types.newParameterizedType because a Kotlin List<Genre> loses
     * its type argument at runtime. Without that argument Moshi could not pick the Genre adapter
     * for the elements. The same pattern appears in every List and Map adapter below.
     */
    private val genresAdapter =
        moshi.adapter<List<Genre>?>(
            Types.newParameterizedType(
                List::class.java,
                Genre::class.java,
            ),
            emptySet(),
            "genres",
        )

    private val genreListAdapter =
        moshi.adapter<List<GenreList>?>(
            Types.newParameterizedType(
                List::class.java,
                GenreList::class.java,
            ),
            emptySet(),
            "genreList",
        )

    private val imagesAdapter =
        moshi.adapter<List<Image>?>(
            Types.newParameterizedType(
                List::class.java,
                Image::class.java,
            ),
            emptySet(),
            "images",
        )

    private val collectionsAdapter =
        moshi.adapter<List<Group>?>(
            Types.newParameterizedType(
                List::class.java,
                Group::class.java,
            ),
            emptySet(),
            "collections",
        )

    /**
     * Optional nested object. Whatever the Channel adapter returns, null included, is stored as
     * is.
     */
    private val channelAdapter: JsonAdapter<Channel?> =
        moshi.adapter<Channel?>(
            Channel::class.java,
            emptySet(),
            "channel",
        )

    /**
     * Shared by cast, directors, producers, contentSegments and privacyRestrictions, all plain
     * lists of strings. The "cast" label has no effect on the other four.
     */
    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(
                List::class.java,
                String::class.java,
            ),
            emptySet(),
            "cast",
        )

    /**
     * javaObjectType asks for the boxed Boolean rather than the primitive, so the adapter can
     * carry null for absent or null flags. This one adapter is shared by closedCaptioned,
     * subtitled, audioDescribed, upcoming and isKidsContent.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(
            Boolean::class.javaObjectType,
            emptySet(),
            "closedCaptioned",
        )

    /**
     * Optional nested value. Its parsing rules are the Duration adapter's own, and fromJson adds
     * no null check.
     */
    private val durationAdapter: JsonAdapter<Duration?> =
        moshi.adapter<Duration?>(
            Duration::class.java,
            emptySet(),
            "duration",
        )

    private val formatsAdapter: JsonAdapter<Formats?> =
        moshi.adapter<Formats?>(
            Formats::class.java,
            emptySet(),
            "formats",
        )

    /**
     * Boxed Int for the same nullability reason as booleanAdapter. It is shared by year and
     * streamPosition.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter<Int?>(
            Int::class.javaObjectType,
            emptySet(),
            "year",
        )

    /**
     * Boxed Float, shared by rating and ratingPercentage.
     */
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter<Float?>(
            Float::class.javaObjectType,
            emptySet(),
            "rating",
        )

    private val recommendationsAdapter =
        moshi.adapter<List<Recommendation>?>(
            Types.newParameterizedType(
                List::class.java,
                Recommendation::class.java,
            ),
            emptySet(),
            "recommendations",
        )

    private val renderHintAdapter =
        moshi.adapter<RenderHint?>(
            RenderHint::class.java,
            emptySet(),
            "renderHint",
        )

    private val fanCriticRatingsAdapter =
        moshi.adapter<List<FanCriticRating>?>(
            Types.newParameterizedType(
                List::class.java,
                FanCriticRating::class.java,
            ),
            emptySet(),
            "fanCriticRatings",
        )

    private val placementTagsAdapter =
        moshi.adapter<List<PlacementTags>?>(
            Types.newParameterizedType(
                List::class.java,
                PlacementTags::class.java,
            ),
            emptySet(),
            "placementTags",
        )

    private val playbackMethodAdapter =
        moshi.adapter<PlaybackMethod?>(
            PlaybackMethod::class.java,
            emptySet(),
            "playbackMethod",
        )

    private val advisoryAdapter: JsonAdapter<List<Advisory>?> =
        moshi.adapter<List<Advisory>?>(
            Types.newParameterizedType(
                List::class.java,
                Advisory::class.java,
            ),
            emptySet(),
            "advisory",
        )

    private val ageRatingAdapter =
        moshi.adapter<AgeRating?>(
            AgeRating::class.java,
            emptySet(),
            "ageRating",
        )

    /**
     * Used for both trailers and upcomingTrailers, since both are lists of ShortForm.
     */
    private val trailersAdapter: JsonAdapter<List<ShortForm>?> =
        moshi.adapter<List<ShortForm>?>(
            Types.newParameterizedType(
                List::class.java,
                ShortForm::class.java,
            ),
            emptySet(),
            "trailers",
        )

    private val alternativeDatesAdapter =
        moshi.adapter<List<AlternativeDate>?>(
            Types.newParameterizedType(
                List::class.java,
                AlternativeDate::class.java,
            ),
            emptySet(),
            "alternativeDate",
        )

    private val badgingAdapter =
        moshi.adapter<Badging?>(
            Badging::class.java,
            emptySet(),
            "badging",
        )

    private val deviceAvailabilitiesAdapter =
        moshi.adapter<List<DeviceAvailability>?>(
            Types.newParameterizedType(
                List::class.java,
                DeviceAvailability::class.java,
            ),
            emptySet(),
            "deviceAvailabilities",
        )

    private val assetCampaignAdapter: JsonAdapter<AssetSponsor?> =
        moshi.adapter<AssetSponsor?>(
            AssetSponsor::class.java,
            emptySet(),
            "assetCampaign",
        )

    /**
     * A JSON object whose keys become the map's String keys and whose values are each read as a
     * CtaSetList. ctasBucketAdapter below works the same way with CtaBucket values.
     */
    private val ctaSetsAdapter =
        moshi.adapter<Map<String, CtaSetList>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CtaSetList::class.java,
            ),
            emptySet(),
            "ctaSets",
        )

    private val ctasBucketAdapter =
        moshi.adapter<Map<String, CtaBucket>?>(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                CtaBucket::class.java,
            ),
            emptySet(),
            "ctasBucket",
        )

    /**
     * facts is optional. fromJson stores whatever this adapter returns without a null check.
     */
    private val factsAdapter =
        moshi.adapter<List<Facts>>(
            Types.newParameterizedType(List::class.java, Facts::class.java),
            emptySet(),
            "facts",
        )

    /**
     * The label text is 21 + 9 + 1 = 31 characters, so the initial capacity of 31 fits it without
     * the builder growing.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("Programme").append(')')
    }

    /**
     * Reads exactly one JSON object and returns a Programme. Keys can arrive in any order, unknown
     * keys are ignored, and a repeated key overwrites the earlier value. id, type, genreList,
     * images and providerVariantId are required: an explicit null fails as soon as it is read, and
     * a missing key fails after the object closes. Every other property falls back to null.
     */
    override fun fromJson(reader: JsonReader): Programme {
        // null here means "not seen yet". For the five required properties, that null is what the
        // checks after the loop use to detect a missing key.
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
        var collectionPdp: String? = null
        var collections: List<Group>? = null
        var synopsis: String? = null
        var synopsisLong: String? = null
        var synopsisShort: String? = null
        var channel: Channel? = null
        var cast: List<String>? = null
        var closedCaptioned: Boolean? = null
        var subtitled: Boolean? = null
        var directors: List<String>? = null
        var description: String? = null
        var duration: Duration? = null
        var editorialWarningText: String? = null
        var formats: Formats? = null
        var producers: List<String>? = null
        var programmeUuid: String? = null
        var seriesUuid: String? = null
        var merlinAlternateId: String? = null
        var providerId: String? = null
        var runtime: String? = null
        var year: Int? = null
        var rating: Float? = null
        var recommendations: List<Recommendation>? = null
        var renderHint: RenderHint? = null
        var ratingPercentage: Float? = null
        var fanCriticRatings: List<FanCriticRating>? = null
        var providerVariantId: String? = null
        var placementTags: List<PlacementTags>? = null
        var contentSegments: List<String>? = null
        var playbackMethod: PlaybackMethod? = null
        var privacyRestrictions: List<String>? = null
        var advisory: List<Advisory>? = null
        var ageRating: AgeRating? = null
        var audioDescribed: Boolean? = null
        var trailers: List<ShortForm>? = null
        var alternativeDates: List<AlternativeDate>? = null
        var badging: Badging? = null
        var upcoming: Boolean? = null
        var isKidsContent: Boolean? = null
        var streamPosition: Int? = null
        var matchReason: String? = null
        var queryId: String? = null
        var objectId: String? = null
        var gracenoteId: String? = null
        var marketingMessage: String? = null
        var upcomingTrailers: List<ShortForm>? = null
        var deviceAvailabilities: List<DeviceAvailability>? = null
        var assetCampaign: AssetSponsor? = null
        var ctaSets: Map<String, CtaSetList>? = null
        var ctasBucket: Map<String, CtaBucket>? = null
        var facts: List<Facts>? = null
        // The next token must be the start of an object. Moshi throws a JsonDataException for any
        // other token, including a bare JSON null.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 when the key is not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so skipName has to run
                    // before skipValue. The unknown value is then skipped whole, nested arrays and
                    // objects included, so extra server fields never cause an error.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit "id": null fails here with unexpectedNull, while a missing id is
                    // caught only after the loop with missingProperty. Together the two checks
                    // guarantee a non-null id.
                    id =
                        idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "id",
                            "id",
                            reader,
                        )
                }

                1 -> {
                    type =
                        typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "type",
                            "type",
                            reader,
                        )
                }

                // Optional properties accept null directly. With duplicate keys the last one wins,
                // so {"title":"A","title":null} ends with a null title.
                2 -> title = stringAdapter.fromJson(reader)
                3 -> slug = stringAdapter.fromJson(reader)
                4 -> sectionNavigation = stringAdapter.fromJson(reader)
                5 -> classification = stringAdapter.fromJson(reader)
                // genres is optional, while genreList in the next branch is required and rejects
                // null.
                6 -> genres = genresAdapter.fromJson(reader)
                // A required list: JSON null throws at once. An empty array is accepted and yields
                // an empty list.
                7 ->
                    genreList =
                        genreListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "genreList",
                            "genreList",
                            reader,
                        )

                // images follows the same rule as genreList: an explicit null is rejected, and an
                // empty array passes.
                8 ->
                    images =
                        imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "images",
                            "images",
                            reader,
                        )

                9 -> ottCertificate = stringAdapter.fromJson(reader)
                10 -> collectionPdp = stringAdapter.fromJson(reader)
                11 -> collections = collectionsAdapter.fromJson(reader)
                12 -> synopsis = stringAdapter.fromJson(reader)
                13 -> synopsisLong = stringAdapter.fromJson(reader)
                14 -> synopsisShort = stringAdapter.fromJson(reader)
                15 -> channel = channelAdapter.fromJson(reader)
                16 -> cast = stringListAdapter.fromJson(reader)
                17 -> closedCaptioned = booleanAdapter.fromJson(reader)
                18 -> subtitled = booleanAdapter.fromJson(reader)
                19 -> directors = stringListAdapter.fromJson(reader)
                20 -> description = stringAdapter.fromJson(reader)
                21 -> duration = durationAdapter.fromJson(reader)
                22 -> editorialWarningText = stringAdapter.fromJson(reader)
                23 -> formats = formatsAdapter.fromJson(reader)
                24 -> producers = stringListAdapter.fromJson(reader)
                25 -> programmeUuid = stringAdapter.fromJson(reader)
                26 -> seriesUuid = stringAdapter.fromJson(reader)
                27 -> merlinAlternateId = stringAdapter.fromJson(reader)
                28 -> providerId = stringAdapter.fromJson(reader)
                29 -> runtime = stringAdapter.fromJson(reader)
                30 -> year = integerAdapter.fromJson(reader)
                31 -> rating = floatAdapter.fromJson(reader)
                32 -> recommendations = recommendationsAdapter.fromJson(reader)
                33 -> renderHint = renderHintAdapter.fromJson(reader)
                34 -> ratingPercentage = floatAdapter.fromJson(reader)
                35 -> fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
                // Reuses the non-null idAdapter and rejects an explicit null, so providerVariantId
                // joins id, type, genreList and images as required.
                36 ->
                    providerVariantId =
                        idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "providerVariantId",
                            "providerVariantId",
                            reader,
                        )

                37 -> placementTags = placementTagsAdapter.fromJson(reader)
                38 -> contentSegments = stringListAdapter.fromJson(reader)
                39 -> playbackMethod = playbackMethodAdapter.fromJson(reader)
                40 -> privacyRestrictions = stringListAdapter.fromJson(reader)
                41 -> advisory = advisoryAdapter.fromJson(reader)
                42 -> ageRating = ageRatingAdapter.fromJson(reader)
                43 -> audioDescribed = booleanAdapter.fromJson(reader)
                44 -> trailers = trailersAdapter.fromJson(reader)
                // The JSON key "alternativeDate" (index 45) is stored in the plural local
                // alternativeDates, which is passed to the constructor's alternativeDate
                // parameter.
                45 -> alternativeDates = alternativeDatesAdapter.fromJson(reader)
                46 -> badging = badgingAdapter.fromJson(reader)
                47 -> upcoming = booleanAdapter.fromJson(reader)
                48 -> isKidsContent = booleanAdapter.fromJson(reader)
                49 -> streamPosition = integerAdapter.fromJson(reader)
                50 -> matchReason = stringAdapter.fromJson(reader)
                51 -> queryId = stringAdapter.fromJson(reader)
                52 -> objectId = stringAdapter.fromJson(reader)
                53 -> gracenoteId = stringAdapter.fromJson(reader)
                54 -> marketingMessage = stringAdapter.fromJson(reader)
                // Reuses trailersAdapter, so upcomingTrailers is parsed exactly like trailers.
                55 -> upcomingTrailers = trailersAdapter.fromJson(reader)
                56 -> deviceAvailabilities = deviceAvailabilitiesAdapter.fromJson(reader)
                57 -> assetCampaign = assetCampaignAdapter.fromJson(reader)
                58 -> ctaSets = ctaSetsAdapter.fromJson(reader)
                59 -> ctasBucket = ctasBucketAdapter.fromJson(reader)
                60 -> facts = factsAdapter.fromJson(reader)
            }
        }
        // Consumes the closing brace before any missing-property check. For example, {"id":"x"} is
        // read to its end first, and only then does the missing type fail.
        reader.endObject()
        // Arguments are evaluated in order, so when several required keys are missing, the first
        // in this list (id, then type, genreList, images, providerVariantId) is the one reported.
        // For {"type":…, "genreList":[], "images":[]} the error names providerVariantId.
        return Programme(
            id =
                id ?: throw JsonUtil.missingProperty(
                    "id",
                    "id",
                    reader,
                ),
            type =
                type ?: throw JsonUtil.missingProperty(
                    "type",
                    "type",
                    reader,
                ),
            title = title,
            slug = slug,
            sectionNavigation = sectionNavigation,
            classification = classification,
            genres = genres,
            genreList =
                genreList ?: throw JsonUtil.missingProperty(
                    "genreList",
                    "genreList",
                    reader,
                ),
            images =
                images ?: throw JsonUtil.missingProperty(
                    "images",
                    "images",
                    reader,
                ),
            ottCertificate = ottCertificate,
            collectionPdp = collectionPdp,
            collections = collections,
            synopsis = synopsis,
            synopsisLong = synopsisLong,
            synopsisShort = synopsisShort,
            channel = channel,
            cast = cast,
            closedCaptioned = closedCaptioned,
            subtitled = subtitled,
            directors = directors,
            description = description,
            duration = duration,
            editorialWarningText = editorialWarningText,
            formats = formats,
            producers = producers,
            programmeUuid = programmeUuid,
            seriesUuid = seriesUuid,
            merlinAlternateId = merlinAlternateId,
            providerId = providerId,
            runtime = runtime,
            year = year,
            rating = rating,
            recommendations = recommendations,
            renderHint = renderHint,
            ratingPercentage = ratingPercentage,
            fanCriticRatings = fanCriticRatings,
            providerVariantId =
                providerVariantId ?: throw JsonUtil.missingProperty(
                    "providerVariantId",
                    "providerVariantId",
                    reader,
                ),
            placementTags = placementTags,
            contentSegments = contentSegments,
            playbackMethod = playbackMethod,
            privacyRestrictions = privacyRestrictions,
            advisory = advisory,
            ageRating = ageRating,
            audioDescribed = audioDescribed,
            trailers = trailers,
            alternativeDate = alternativeDates,
            badging = badging,
            upcoming = upcoming,
            isKidsContent = isKidsContent,
            streamPosition = streamPosition,
            matchReason = matchReason,
            queryId = queryId,
            objectId = objectId,
            gracenoteId = gracenoteId,
            marketingMessage = marketingMessage,
            upcomingTrailers = upcomingTrailers,
            deviceAvailabilities = deviceAvailabilities,
            assetCampaign = assetCampaign,
            ctaSets = ctaSets,
            ctasBucket = ctasBucket,
            facts = facts,
        )
    }

    /**
     * Writes one JSON object with a name for each of the 61 entries in options, always in the same
     * order. Each value is handed to the same delegate that fromJson uses for that key.
     */
    override fun toJson(
        writer: JsonWriter,
        value: Programme?,
    ) {
        // This adapter never writes a JSON null for a whole Programme. Moshi's nullSafe() wrapper
        // handles null before delegating here, and writes a JSON null instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written even when the value is null. With the writer's serializeNulls off,
        // Moshi drops a name whose value comes out as null, so optional nulls are left out of the
        // output unless serializeNulls is enabled.
        writer.beginObject()
        // The write order mirrors the options table. This keeps output stable, but reading does
        // not depend on key order, because selectName matches each key on its own.
        writer.name("id")
        idAdapter.toJson(
            writer,
            value.id,
        )
        writer.name("type")
        typeAdapter.toJson(
            writer,
            value.type,
        )
        writer.name("title")
        stringAdapter.toJson(
            writer,
            value.title,
        )
        writer.name("slug")
        stringAdapter.toJson(
            writer,
            value.slug,
        )
        writer.name("sectionNavigation")
        stringAdapter.toJson(
            writer,
            value.sectionNavigation,
        )
        writer.name("classification")
        stringAdapter.toJson(
            writer,
            value.classification,
        )
        writer.name("genres")
        genresAdapter.toJson(
            writer,
            value.genres,
        )
        // genreList and images are written without checks. fromJson only ever builds a Programme
        // with these set, so a round trip reproduces them.
        writer.name("genreList")
        genreListAdapter.toJson(
            writer,
            value.genreList,
        )
        writer.name("images")
        imagesAdapter.toJson(
            writer,
            value.images,
        )
        writer.name("ottCertificate")
        stringAdapter.toJson(
            writer,
            value.ottCertificate,
        )
        writer.name("collectionPdp")
        stringAdapter.toJson(
            writer,
            value.collectionPdp,
        )
        writer.name("collections")
        collectionsAdapter.toJson(
            writer,
            value.collections,
        )
        writer.name("synopsis")
        stringAdapter.toJson(
            writer,
            value.synopsis,
        )
        writer.name("synopsisLong")
        stringAdapter.toJson(
            writer,
            value.synopsisLong,
        )
        writer.name("synopsisShort")
        stringAdapter.toJson(
            writer,
            value.synopsisShort,
        )
        writer.name("channel")
        channelAdapter.toJson(
            writer,
            value.channel,
        )
        writer.name("cast")
        stringListAdapter.toJson(
            writer,
            value.cast,
        )
        writer.name("closedCaptioned")
        booleanAdapter.toJson(
            writer,
            value.closedCaptioned,
        )
        writer.name("subtitled")
        booleanAdapter.toJson(
            writer,
            value.subtitled,
        )
        writer.name("directors")
        stringListAdapter.toJson(
            writer,
            value.directors,
        )
        writer.name("description")
        stringAdapter.toJson(
            writer,
            value.description,
        )
        writer.name("duration")
        durationAdapter.toJson(
            writer,
            value.duration,
        )
        writer.name("editorialWarningText")
        stringAdapter.toJson(
            writer,
            value.editorialWarningText,
        )
        writer.name("formats")
        formatsAdapter.toJson(
            writer,
            value.formats,
        )
        writer.name("producers")
        stringListAdapter.toJson(
            writer,
            value.producers,
        )
        writer.name("programmeUuid")
        stringAdapter.toJson(
            writer,
            value.programmeUuid,
        )
        writer.name("seriesUuid")
        stringAdapter.toJson(
            writer,
            value.seriesUuid,
        )
        writer.name("merlinAlternateId")
        stringAdapter.toJson(
            writer,
            value.merlinAlternateId,
        )
        writer.name("providerId")
        stringAdapter.toJson(
            writer,
            value.providerId,
        )
        writer.name("runtime")
        stringAdapter.toJson(
            writer,
            value.runtime,
        )
        writer.name("year")
        integerAdapter.toJson(
            writer,
            value.year,
        )
        writer.name("rating")
        floatAdapter.toJson(
            writer,
            value.rating,
        )
        writer.name("recommendations")
        recommendationsAdapter.toJson(
            writer,
            value.recommendations,
        )
        writer.name("renderHint")
        renderHintAdapter.toJson(
            writer,
            value.renderHint,
        )
        writer.name("ratingPercentage")
        floatAdapter.toJson(
            writer,
            value.ratingPercentage,
        )
        writer.name("fanCriticRatings")
        fanCriticRatingsAdapter.toJson(
            writer,
            value.fanCriticRatings,
        )
        // Written through the non-null idAdapter, the same one fromJson uses when it requires this
        // key.
        writer.name("providerVariantId")
        idAdapter.toJson(
            writer,
            value.providerVariantId,
        )
        writer.name("placementTags")
        placementTagsAdapter.toJson(
            writer,
            value.placementTags,
        )
        writer.name("contentSegments")
        stringListAdapter.toJson(
            writer,
            value.contentSegments,
        )
        writer.name("playbackMethod")
        playbackMethodAdapter.toJson(
            writer,
            value.playbackMethod,
        )
        writer.name("privacyRestrictions")
        stringListAdapter.toJson(
            writer,
            value.privacyRestrictions,
        )
        writer.name("advisory")
        advisoryAdapter.toJson(
            writer,
            value.advisory,
        )
        writer.name("ageRating")
        ageRatingAdapter.toJson(
            writer,
            value.ageRating,
        )
        writer.name("audioDescribed")
        booleanAdapter.toJson(
            writer,
            value.audioDescribed,
        )
        writer.name("trailers")
        trailersAdapter.toJson(
            writer,
            value.trailers,
        )
        // The key and the Programme property are both singular, "alternativeDate". Only the local
        // variable in fromJson is plural.
        writer.name("alternativeDate")
        alternativeDatesAdapter.toJson(
            writer,
            value.alternativeDate,
        )
        writer.name("badging")
        badgingAdapter.toJson(
            writer,
            value.badging,
        )
        writer.name("upcoming")
        booleanAdapter.toJson(
            writer,
            value.upcoming,
        )
        writer.name("isKidsContent")
        booleanAdapter.toJson(
            writer,
            value.isKidsContent,
        )
        writer.name("streamPosition")
        integerAdapter.toJson(
            writer,
            value.streamPosition,
        )
        writer.name("matchReason")
        stringAdapter.toJson(
            writer,
            value.matchReason,
        )
        writer.name("queryId")
        stringAdapter.toJson(
            writer,
            value.queryId,
        )
        writer.name("objectId")
        stringAdapter.toJson(
            writer,
            value.objectId,
        )
        writer.name("gracenoteId")
        stringAdapter.toJson(
            writer,
            value.gracenoteId,
        )
        writer.name("marketingMessage")
        stringAdapter.toJson(
            writer,
            value.marketingMessage,
        )
        // Written with trailersAdapter, the delegate fromJson uses for this key.
        writer.name("upcomingTrailers")
        trailersAdapter.toJson(
            writer,
            value.upcomingTrailers,
        )
        writer.name("deviceAvailabilities")
        deviceAvailabilitiesAdapter.toJson(
            writer,
            value.deviceAvailabilities,
        )
        writer.name("assetCampaign")
        assetCampaignAdapter.toJson(
            writer,
            value.assetCampaign,
        )
        writer.name("ctaSets")
        ctaSetsAdapter.toJson(
            writer,
            value.ctaSets,
        )
        writer.name("ctasBucket")
        ctasBucketAdapter.toJson(
            writer,
            value.ctasBucket,
        )
        // facts is the last key in both options and this write order, matching index 60 in
        // fromJson.
        writer.name("facts")
        factsAdapter.toJson(
            writer,
            value.facts,
        )
        // Closes the object opened by beginObject. If a delegate throws before this point, the
        // writer is left inside an unfinished object.
        writer.endObject()
    }
}
