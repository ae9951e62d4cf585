/*
 * Turns stored browse tiles and their child rows into catalog content models, and converts channel
 * data between the browse DTO, its database entities and the catalog channel model. toContent
 * reads the tile row, builds the shared pieces up front (genres, age rating, duration, formats,
 * badging, start time, stream position), then picks one model class by content type. It fills that
 * class from the tile and sets every field the tile does not hold to null. Small private
 * converters handle each nested entity, and both the tile path and the trailer path reuse them.
 * The channel functions write the DTO as a ChannelEntity or a Channel2, and read either back into
 * the catalog Channel, where the logo lists become maps keyed by logo type.
 */
package app.mapper4

import app.catalog2.AssetSponsor
import app.catalog2.AssetSponsorPlacement
import app.catalog2.ArtworkType
import app.catalog2.AdvisoryTerms
import app.catalog2.Advisory2
import app.catalog2.Channel
import app.catalog2.ContentType2
import app.catalog2.Duration2
import app.catalog2.Episode
import app.catalog2.Facts2
import app.catalog2.Format
import app.catalog2.Formats
import app.catalog2.Genre
import app.catalog2.GenreList
import app.catalog2.Image
import app.catalog2.LinearAsset
import app.catalog2.OfferStage
import app.catalog2.PlacementTag
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.fetchable.TileFetchableEntity
import app.catalog2.AgeRating
import app.catalog2.Programme
import app.catalog2.Badging2
import app.catalog2.BadgingTuneInSource
import app.catalog2.BadgingVideoFormats
import browse.db.entity.AdvisoryJsonEntity
import browse.db.entity.AgeRatingEntity
import browse.db.entity.AssetJsonCampaignEntity
import browse.db.entity.DurationEntity
import browse.db.entity.FactsEntity
import browse.db.entity.GenreEntity
import browse.db.entity.GenreListEntity
import browse.db.entity.ImageJsonEntity
import browse.db.entity.PlacementTagJsonEntity
import browse.db.entity.TileContentSegmentEntity
import browse.db.entity.TileFormatEntity
import browse.db.entity.TrailerShortFormEntity
import java.time.Instant
import browse.dto.Channel as ChannelDto
import browse.db.entity.ActionData
import browse.db.entity.Channel2
import browse.db.entity.ChannelEntity
import browse.db.entity.ChannelListEntry
import browse.db.entity.ImageTemplateJsonEntity
import app.catalog.model.ImageTemplate

/**
 * Returns null in two cases: the tile has no atomId, or its type matches no branch below.
 * Otherwise it returns one of six model classes, all under the LinkedEpisodesMarker return type.
 * The child lists on the fetchable entity (content segments, badging audio tracks and video
 * formats) are read here alongside the tile row, so they must already be loaded when this is
 * called.
 */
fun TileFetchableEntity.toContent(): app.catalog2.LinkedEpisodesMarker? {
    // Every value below comes from this single row, except the child lists named above.
    val tile = this.tile
    // The atom id is checked first, so a tile without one returns null before any other conversion
    // runs.
    val atomId = tile.atomId ?: return null
    // A missing type goes through the same fromValue lookup as a present one, and the result alone
    // decides the branch. A type without a branch falls to else and yields null.
    val type = ContentType2.fromValue(tile.type ?: "")
    // A missing genre list becomes an empty list, so every branch receives a non-null genreList.
    val genreList = tile.genreList?.genreListToOffers() ?: emptyList()
    // Stays null when the tile has no age rating. All six branches pass this same value.
    val ageRating = tile.ageRating?.toCertification()
    // Null when the tile has no duration row, or when that row holds none of its three duration
    // fields (see mapRuntime).
    val duration = tile.duration?.mapRuntime()
    // Each of the three format slots is converted on its own. A missing slot stays null while the
    // others are still filled, and the Formats object itself is always built.
    val formats = Formats(
        sd = tile.sdFormat?.formatToLink(),
        hd = tile.hdFormat?.formatToLink(),
        unknown = tile.unknownFormat?.formatToLink(),
    )
    // Badging is computed once before the branch. Live event, linear, episode, programme and
    // short-form results use it, but Series sets badging to null and ignores it.
    val badging = toBadging()

    // startTimeEpoch is read as epoch milliseconds. A null value leaves startTimeEpoch null for
    // every branch that uses it.
    val broadcastStart = tile.startTimeEpoch?.toLong()?.let { Instant.ofEpochMilli(it) }
    // The stored position is converted to seconds and then to Int. Short-form results set
    // streamPosition to null and do not use this value.
    val resume = tile.streamPosition?.toSeconds()?.toInt()

    // Only the listed types build a model. The linear and short-form groups each collapse several
    // types into one class, and keep the original type in the type field.
    return when (type) {
        // Live events and the other branches below pass an empty string as providerVariantId when
        // the source id is missing, because the target field takes a non-null value.
        ContentType2.SingleLiveEvent -> SingleLiveEvent(
            id = atomId,
            slug = tile.slug,
            type = type,
            title = tile.title,
            sectionNavigation = tile.sectionNavigation,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            formats = formats,
            images = emptyList(),
            ottCertificate = tile.ottCertificate,
            collectionPdp = null,
            collections = null,
            synopsis = tile.synopsisLong,
            synopsisLong = tile.synopsisLong,
            synopsisShort = tile.synopsisShort,
            channel = null,
            closedCaptioned = null,
            subtitled = null,
            merlinAlternateId = tile.merlinAlternateId,
            exploreEnabled = tile.exploreEnabled,
            description = tile.description,
            displayStartTime = tile.displayStartTime,
            duration = duration,
            editorialWarningText = null,
            elapsedSeconds = null,
            startTimeEpoch = broadcastStart,
            programmeUuid = tile.programmeUuid,
            providerVariantId = tile.providerVariantId ?: "",
            seriesUuid = null,
            audioDescription = null,
            eventId = null,
            renderHint = null,
            ratingPercentage = null,
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            airingType = null,
            playbackMethod = null,
            privacyRestrictions = null,
            advisory = null,
            ageRating = ageRating,
            tagline = null,
            audioDescribed = null,
            trailers = tile.trailers?.map { it.toShortform() },
            isKidsContent = tile.isKidsContent,
            streamPosition = resume,
            badging = badging,
            matchReason = null,
            queryId = null,
            objectId = null,
            year = tile.year,
            cast = null,
            gracenoteId = null,
            recommendations = null,
            assetCampaign = null,
            ctaSets = null,
            ctasBucket = null,
            facts = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            contentExperienceFeatures = tile.contentExperienceFeatures,
            hideOfferEnd = false,
        )
        // All five linear types build a LinearAsset. Unlike the live event branch, it carries
        // serviceKey and the episode and season numbers, and it leaves ottCertificate null even
        // when the tile has one.
        ContentType2.Linear,
        ContentType2.LinearChannel,
        ContentType2.LinearEpg,
        ContentType2.LinearSlot,
        ContentType2.LinearAsset,
        -> LinearAsset(
            id = atomId,
            slug = tile.slug,
            type = type,
            title = tile.title,
            sectionNavigation = tile.sectionNavigation,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            formats = formats,
            images = emptyList(),
            ottCertificate = null,
            synopsis = tile.synopsisLong,
            channel = null,
            closedCaptioned = null,
            subtitled = null,
            description = tile.description,
            duration = duration,
            serviceKey = tile.serviceKey,
            editorialWarningText = null,
            elapsedSeconds = null,
            startTimeEpoch = broadcastStart,
            programmeUuid = tile.programmeUuid,
            seriesUuid = null,
            audioDescription = null,
            eventId = null,
            renderHint = null,
            ratingPercentage = null,
            seasonUuid = null,
            episodeNumber = tile.episodeNumber,
            seasonNumber = tile.seasonNumber,
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            playbackMethod = null,
            advisory = null,
            streamPosition = resume,
            badging = badging,
            channelType = null,
            airingType = null,
            collectionPdp = null,
            collections = null,
            trailers = tile.trailers?.map { it.toShortform() },
            recommendations = null,
            assetCampaign = null,
            ctaSets = null,
            ctasBucket = null,
            hideOfferEnd = false,
        )
        // Series has no stream position, unlike Episode and Programme, which pass the tile's stream
        // position.
        ContentType2.Series -> Series(
            id = atomId,
            type = type,
            title = tile.title,
            slug = tile.slug,
            smartCallToAction = null,
            sectionNavigation = tile.sectionNavigation,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            images = emptyList(),
            ottCertificate = null,
            collectionPdp = null,
            collections = null,
            description = tile.description,
            synopsis = tile.synopsisLong,
            synopsisLong = tile.synopsisLong,
            synopsisShort = tile.synopsisShort,
            channel = null,
            episodeCount = null,
            formats = formats,
            seasonCount = tile.seasonCount,
            seasons = null,
            seriesUuid = null,
            recommendations = null,
            latest = null,
            renderHint = null,
            ratingPercentage = null,
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            fanCriticRatings = null,
            providerSeriesId = tile.providerSeriesId ?: tile.linkId ?: "",
            trailers = tile.trailers?.map { it.toShortform() },
            alternativeDate = null,
            badging = null,
            upcoming = tile.upcoming,
            isKidsContent = tile.isKidsContent,
            firstEpisode = null,
            freeEpisodes = null,
            freeEpisodesCount = null,
            matchReason = null,
            queryId = null,
            objectId = null,
            cast = null,
            reverseOrder = null,
            gracenoteSeriesId = null,
            marketingMessage = null,
            ageRating = ageRating,
            assetCampaign = null,
            ctaSets = null,
            ctasBucket = null,
            facts = tile.facts?.map { it.toPersonRole() },
            sampleContent = tile.sampleContent ?: false,
            styleMap = tile.styleMap,
            hideOfferEnd = false,
        )
        // providerSeriesId comes from linkId alone, with an empty string when that is missing. The
        // Series branch, by contrast, tries providerSeriesId first and only then falls back to
        // linkId.
        ContentType2.Episode -> Episode(
            id = atomId,
            type = type,
            title = tile.title,
            slug = tile.slug,
            sectionNavigation = tile.sectionNavigation,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            images = emptyList(),
            ottCertificate = null,
            synopsis = tile.synopsisLong,
            synopsisLong = tile.synopsisLong,
            channel = null,
            cast = null,
            closedCaptioned = null,
            subtitled = null,
            description = tile.description,
            directors = null,
            duration = duration,
            merlinAlternateId = tile.merlinAlternateId,
            editorialWarningText = null,
            formats = formats,
            producers = null,
            programmeUuid = tile.programmeUuid,
            episodeName = tile.episodeName,
            seriesUuid = null,
            providerId = tile.providerId,
            providerSeasonId = null,
            providerSeriesId = tile.linkId ?: "",
            runtime = tile.runtime,
            year = tile.year,
            episodeTitle = tile.episodeTitle,
            number = tile.number,
            seasonId = null,
            seasonNumber = tile.seasonNumber,
            seriesId = tile.seriesId,
            seriesName = tile.seriesName,
            renderHint = null,
            ratingPercentage = null,
            providerVariantId = tile.providerVariantId ?: "",
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            fanCriticRatings = null,
            playbackMethod = null,
            audioDescribed = null,
            privacyRestrictions = null,
            advisory = null,
            ageRating = ageRating,
            trailers = tile.trailers?.map { it.toShortform() },
            streamPosition = resume,
            matchReason = null,
            queryId = null,
            objectId = null,
            gracenoteId = null,
            gracenoteSeriesId = null,
            deviceAvailabilities = null,
            isKidsContent = tile.isKidsContent,
            badging = badging,
            assetCampaign = null,
            facts = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            hideOfferEnd = false,
        )
        // Programme leaves its series and episode numbering out even when the tile carries them.
        ContentType2.Programme -> Programme(
            id = atomId,
            type = type,
            title = tile.title,
            slug = tile.slug,
            sectionNavigation = tile.sectionNavigation,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            images = emptyList(),
            ottCertificate = null,
            collectionPdp = null,
            collections = null,
            synopsis = tile.synopsisLong,
            synopsisLong = tile.synopsisLong,
            synopsisShort = tile.synopsisShort,
            channel = null,
            cast = null,
            closedCaptioned = null,
            subtitled = null,
            directors = null,
            description = tile.description,
            duration = duration,
            editorialWarningText = null,
            formats = formats,
            producers = null,
            programmeUuid = tile.programmeUuid,
            seriesUuid = null,
            merlinAlternateId = tile.merlinAlternateId,
            providerId = tile.providerId,
            runtime = tile.runtime,
            year = tile.year,
            rating = null,
            recommendations = null,
            renderHint = null,
            ratingPercentage = null,
            fanCriticRatings = null,
            providerVariantId = tile.providerVariantId ?: "",
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            playbackMethod = null,
            privacyRestrictions = null,
            advisory = null,
            ageRating = ageRating,
            audioDescribed = null,
            trailers = tile.trailers?.map { it.toShortform() },
            alternativeDate = null,
            badging = badging,
            upcoming = tile.upcoming,
            isKidsContent = tile.isKidsContent,
            streamPosition = resume,
            matchReason = null,
            queryId = null,
            objectId = null,
            gracenoteId = null,
            marketingMessage = null,
            upcomingTrailers = null,
            deviceAvailabilities = null,
            assetCampaign = null,
            ctaSets = null,
            ctasBucket = null,
            facts = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            hideOfferEnd = false,
        )
        // All eight short-form types build a ShortForm. Formats and stream position are set to
        // null, and, unlike the other branches, the tile's trailers are not carried.
        ContentType2.ShortformClip,
        ContentType2.ShortformPresentation,
        ContentType2.ShortformFeaturette,
        ContentType2.ShortformNarrative,
        ContentType2.ShortformPress,
        ContentType2.ShortformTheatrical,
        ContentType2.ShortformPromotion,
        ContentType2.ShortformTeaser,
        -> ShortForm(
            id = atomId,
            slug = tile.slug,
            type = type,
            title = tile.title,
            classification = tile.classification,
            genres = null,
            genreList = genreList,
            description = tile.description,
            images = emptyList(),
            synopsis = tile.synopsisLong,
            synopsisLong = tile.synopsisLong,
            ottCertificate = null,
            channel = null,
            formats = null,
            merlinAlternateId = null,
            freeWheelCreativeId = null,
            sectionNavigation = tile.sectionNavigation,
            duration = duration,
            programmeUuid = tile.programmeUuid,
            seriesUuid = null,
            runtime = tile.runtime,
            renderHint = null,
            ratingPercentage = null,
            providerVariantId = tile.providerVariantId ?: "",
            placementTags = null,
            contentSegments = contentSegments.toNames(),
            closedCaptioned = null,
            subtitled = null,
            editorialWarningText = null,
            playbackMethod = null,
            privacyRestrictions = null,
            advisory = null,
            ageRating = ageRating,
            autoplay = null,
            audioDescribed = null,
            streamPosition = null,
            matchReason = null,
            queryId = null,
            objectId = null,
            mainTitleInfo = null,
            fanCriticRatings = null,
            badging = badging,
            assetCampaign = null,
            ctaSets = null,
            ctasBucket = null,
            styleMap = tile.styleMap,
        )
        else -> null
    }
}

/**
 * The genre code becomes the id. The title is copied unchanged.
 */
private fun GenreEntity.toLabel() = Genre(
    id = code,
    title = title
)

/**
 * Produces one GenreList for each stored entry, keeping the original order. A null genre or
 * subgenre list stays null rather than becoming empty.
 */
private fun List<GenreListEntity>.genreListToOffers(): List<GenreList> = map {
    GenreList(
        genre = it.genre?.map { it.toLabel() },
        subgenre = it.subgenre?.map { it.toLabel() },
    )
}

/**
 * The tile's badging row together with its badging audio tracks and video formats. Returns null
 * only when there is no badging row and both lists are empty.
 */
private fun TileFetchableEntity.toBadging(): Badging2? {
    // The badging row may be missing while its child lists still hold values. In that case a
    // Badging2 is still built, with a null tagline and null tune-in badging.
    val badging = tile.badging
    if (badging == null && badgingAudioTracks.isEmpty() && badgingVideoFormats.isEmpty()) return null
    // Audio track values are copied as they are. Video formats whose value is null are dropped,
    // and each remaining value is wrapped with a null second argument.
    return Badging2(
        audioTracks = badgingAudioTracks.map { it.value },
        videoFormats = badgingVideoFormats.mapNotNull { it.value }.map { BadgingVideoFormats(it, null) },
        availabilityTagline = badging?.availabilityTagLine,
        // The stored tune-in render hint is of the browse form; this model takes the atom DTO's
        // render hint, so it is not carried.
        tuneInBadging = badging?.tuneInBadging?.let {
            BadgingTuneInSource(message = it.message, value = it.value, renderHint = null)
        },
        upsellBadging = null,
    )
}

/**
 * Trailers get fuller data than tile-built short forms: images, channel, campaign, placement tags,
 * advisory and privacy restrictions are carried, and null lists become empty ones. Here synopsis
 * takes the short synopsis, while the tile branches use the long one.
 */
private fun TrailerShortFormEntity.toShortform(): ShortForm = ShortForm(
    id = atomId,
    slug = slug,
    type = when(type) {
        "shortform-theatrical" -> ContentType2.ShortformTheatrical
        else -> ContentType2.ShortformClip
    },
    title = title,
    classification = classification,
    genres = null,
    genreList = genreList?.genreListToOffers() ?: emptyList(),
    description = null,
    images = images.map { it.toPersonOf() },
    synopsis = synopsisShort,
    synopsisLong = synopsisLong,
    ottCertificate = ottCertificate,
    channel = channel?.toBrand(),
    formats = null,
    merlinAlternateId = null,
    freeWheelCreativeId = null,
    sectionNavigation = sectionNavigation,
    duration = duration?.mapRuntime(),
    programmeUuid = programmeUuid,
    seriesUuid = seriesUuid,
    runtime = runtime,
    renderHint = null,
    ratingPercentage = null,
    providerVariantId = providerVariantId,
    placementTags = (placementTags ?: emptyList()).map { it.toTag() },
    contentSegments = contentSegments ?: emptyList(),
    closedCaptioned = null,
    subtitled = null,
    editorialWarningText = null,
    playbackMethod = null,
    privacyRestrictions = privacyRestrictions ?: emptyList(),
    advisory = (advisory ?: emptyList()).map { it.toArtwork() },
    ageRating = ageRating?.toCertification(),
    autoplay = null,
    audioDescribed = null,
    streamPosition = null,
    matchReason = null,
    queryId = null,
    objectId = null,
    mainTitleInfo = null,
    fanCriticRatings = null,
    badging = null,
    assetCampaign = assetCampaign?.toSeries(),
    ctaSets = null,
    ctasBucket = null,
    styleMap = null,
)

/**
 * Keeps only each segment's value, in stored order. An empty list gives an empty list.
 */
private fun List<TileContentSegmentEntity>.toNames(): List<String> {
    return map { it.value }
}

/**
 * A null terms list stays null. Each term copies only its abbreviation and description.
 */
private fun AdvisoryJsonEntity.toArtwork() = Advisory2(
    id = id,
    terms = terms?.map {
        AdvisoryTerms(
            abbreviation = it.abbreviation,
            description = it.description,
        )
    },
    pictogram = pictogram,
    rank = rank,
    group = group,
)

/**
 * The arguments are positional, so their order has to match the AgeRating constructor: display,
 * pictogram, logo, description.
 */
private fun AgeRatingEntity.toCertification() = AgeRating(
    display,
    pictogram,
    ratingSystemLogo,
    ratingSystemDescription,
)

/**
 * Null logos or advisory stay null here. Episode logo and provider id are never set on this path.
 */
private fun ChannelEntity.toBrand() = Channel(
    name = name,
    logos = logos?.map {
        app.catalog2.ImageTemplate(
            type = it.type,
            template = it.template,
        )
    },
    logoStyle = logoStyle,
    advisory = advisory?.map { it.toArtwork() },
    ageRating = ageRating?.toCertification(),
    episodeLogoOnPdp = null,
    providerId = null,
)

/**
 * The first present field wins, in the order milliseconds, seconds, minutes, and the other two are
 * then derived from it. Each field goes through toMillis. With none present, the function returns
 * null.
 */
private fun DurationEntity.mapRuntime(): Duration2? {
    val milliseconds = durationMilliseconds?.toMillis()
        ?: durationSeconds?.toMillis()
        ?: durationMinutes?.toMillis()
        ?: return null
    // Both derived values use integer division and so round down. For example, 150500 ms gives
    // durationSeconds 150 and durationMinutes 150500 / 1000 / 60 = 2.
    return Duration2(
        durationMilliseconds = milliseconds,
        durationMinutes = milliseconds / 1000 / 60,
        durationSeconds = milliseconds / 1000,
    )
}

/**
 * The icon is the image URL, so a fact without an image gets a null icon but keeps its text.
 */
private fun FactsEntity.toPersonRole() = Facts2(
    factIcon = image?.url,
    factText = text,
)

/**
 * eventStage is set only when an event stage is present. Otherwise it stays null, and fromValue
 * is never called.
 */
private fun TileFormatEntity.formatToLink() = Format(
    contentId = contentId,
    startOfCredits = startOfCredits,
    eventStage = eventStage?.let { OfferStage.fromValue(it) },
    availability = null,
    audioTracks = null,
    markers = null,
)

/**
 * fromValue runs only when an area is present; otherwise area stays null. The render hint is
 * always null.
 */
private fun ImageJsonEntity.toPersonOf() = Image(
    type = type,
    url = url,
    area = area?.let { ArtworkType.fromValue(it) },
    renderHint = null,
    typesUsed = typesUsed,
)

/**
 * A direct field copy. It is used for trailer placement tags after null lists have been replaced
 * with empty ones.
 */
private fun PlacementTagJsonEntity.toTag() = PlacementTag(
    value = value,
    primary = primary,
)

/**
 * A null image list becomes an empty list. Placement keeps only its spotlight value and stays null
 * when no placement is stored.
 */
private fun AssetJsonCampaignEntity.toSeries() = AssetSponsor(
    id = id,
    images = images?.map { it.toPersonOf() } ?: emptyList(),
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdpartyUrl = pixelThirdPartyUrl,
    placement = placement?.let { AssetSponsorPlacement(it.spotlight) },
    title = title,
)

/**
 * Returns null only when the channel row is missing and both child lists are empty. If either list
 * has entries, a Channel is built even without a row, and name, logo style and age rating are then
 * null.
 */
fun Channel2?.toChannelModel(advisory: List<ChannelListEntry>, logos: List<ActionData>): app.catalog.model.Channel? {
    if (this == null && advisory.isEmpty() && logos.isEmpty()) {
        return null
    }
    return app.catalog.model.Channel(
        name = this?.name,
        logos = logos.map { it.toPromoTileModel() }.associateBy { it.type },
        logoStyle = this?.logoStyle,
        advisory = advisory.map { it.toWxRailFromTileB() },
        ageRating = this?.ageRating?.toWxDimension()
    )
}

/**
 * Null logo or advisory lists become empty, so the result always has a non-null logo map and
 * advisory list. As above, a later logo of the same type replaces an earlier one.
 */
fun ChannelEntity.toChannelModel(): app.catalog.model.Channel = app.catalog.model.Channel(
    name = name,
    logos = (logos ?: emptyList()).map {
        // Each stored type string goes through ImageTemplateType.fromValue before it becomes the
        // map key. Logos whose types resolve to the same value collapse into one entry.
        ImageTemplate(ImageTemplate.ImageTemplateType.fromValue(it.type), it.template)
    }.associateBy { it.type },
    logoStyle = logoStyle,
    advisory = (advisory ?: emptyList()).map { it.toWxRail() },
    ageRating = ageRating?.toWxDimension()
)

/**
 * Null logo and advisory lists stay null here; toChannelModel turns them into empty lists on read.
 */
fun ChannelDto.toPageDto(): ChannelEntity = ChannelEntity(
    name = name,
    logos = logos?.map { ImageTemplateJsonEntity(it.type, it.template) },
    logoStyle = logoStyle,
    advisory = advisory?.map { it.toLxRail() },
    ageRating = ageRating?.toLxDimension()
)

/**
 * Channel2 stores only name, logo style and age rating, passed by position. Logos and advisory are
 * not part of it; Channel2?.toChannelModel receives them as separate lists.
 */
fun ChannelDto.toChannelEntity(): Channel2 = Channel2(
    name,
    logoStyle,
    ageRating?.toLxDimension()
)
