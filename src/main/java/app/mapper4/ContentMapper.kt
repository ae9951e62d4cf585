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
import dto.ChannelDto
import browse.db.entity.ActionData
import entity.Channel2
import entity.ChannelEntity
import browse.db.entity.ChannelListEntry
import browse.db.entity.ImageTemplateJsonEntity
import model.Channel
import app.catalog.model.ImageTemplate

fun TileFetchableEntity.toContent(): app.catalog2.LinkedEpisodesMarker? {
    val tile = this.tile
    // A tile without an atomId cannot be identified, so it yields null and nothing else about it
    // is mapped.
    val atomId = tile.atomId ?: return null
    // The raw type string from the tile is resolved once here. The branch taken below decides
    // which catalogue class the tile becomes.
    val type = ContentType2.fromValue(tile.type)
    // A missing genre list becomes an empty list, so consumers always receive a non-null list.
    val genreList = tile.genreList?.genreListToOffers() ?: emptyList()
    val ageRating = tile.ageRating?.toCertification()
    val duration = tile.duration?.mapRuntime()
    // Each quality slot is mapped on its own. A tile may carry any mix of SD, HD and unknown
    // formats, with the absent ones left null.
    val formats = Formats(
        sd = tile.sdFormat?.formatToLink(),
        hd = tile.hdFormat?.formatToLink(),
        format = tile.unknownFormat?.formatToLink(),
    )

    // startTimeEpoch is read as epoch milliseconds. A null value leaves broadcastStart null for
    // every branch that uses it.
    val broadcastStart = tile.startTimeEpoch?.toLong()?.let { Instant.ofEpochMilli(it) }
    // The stream position is reduced to whole seconds and then narrowed to Int, so any sub-second
    // part is discarded.
    val resume = tile.streamPosition?.toSeconds()?.toInt()

    // Only the content types listed below produce a result. Any other ContentType2 falls through
    // to the else branch and returns null, the same result as a tile with no atomId.
    return when (type) {
        // Live events and the other branches below pass an empty string as service when the source
        // id is missing, because the target field takes a non-null value.
        ContentType2.SingleLiveEvent -> SingleLiveEvent(
            id = atomId,
            pagePath = tile.slug,
            type = type,
            title = tile.title,
            navigation = tile.sectionNavigation,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            formats = formats,
            people = emptyList(),
            catalogueType = tile.catalogueType,
            header = null,
            subheader = null,
            abstractShort = tile.synopsisLong,
            abstract = tile.synopsisLong,
            synopsis = tile.synopsisShort,
            shortSynopsisEditorial = null,
            backgroundImage = null,
            pillarImage = null,
            merlinAlternateId = tile.merlinAlternateId,
            exploreEnabled = tile.exploreEnabled,
            description = tile.description,
            displayStartTime = tile.displayStartTime,
            duration = duration,
            startTime = null,
            broadcastStart = broadcastStart,
            programmeUuid = tile.programmeUuid,
            service = tile.providerVariantId ?: "",
            badging = tile.badging,
            audioDescription = null,
            hearingSignedAvailable = null,
            subtitles = null,
            description2 = null,
            credit = tile.contentSegments.toNames(),
            isoCode = null,
            certificate = ageRating,
            trailers = tile.trailers?.map { it.toShortform() },
            kidsContent = tile.kidsContent,
            resumePoint = resume,
            genreMicroTags = null,
            linearServiceKey = null,
            ottCertificate = tile.ottCertificate,
            ottFirstAvailable = null,
            externalDynamicField = null,
            ircode = null,
            serialized = null,
            tracklistId = null,
            year = tile.year,
            numbering = null,
            categoryMapping = null,
            sponsor = null,
            episodicSeries = null,
            piracyWarningText = null,
            people2 = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            translations = tile.contentExperienceFeatures,
            entanglementError = false,
        )
        // All five linear variants share one LinearAsset shape. The original variant is still kept
        // in the type field, so callers can tell them apart.
        ContentType2.Linear,
        ContentType2.LinearChannel,
        ContentType2.LinearEpg,
        ContentType2.LinearSlot,
        ContentType2.LinearAsset,
        -> LinearAsset(
            id = atomId,
            pagePath = tile.slug,
            type = type,
            title = tile.title,
            navigation = tile.sectionNavigation,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            formats = formats,
            people = emptyList(),
            catalogueType = tile.catalogueType,
            abstract = tile.synopsisLong,
            abstractShort = null,
            tagline = null,
            synopsis = null,
            description = tile.description,
            duration = duration,
            serviceKey = tile.serviceKey,
            startTime = null,
            displayStartTime = null,
            broadcastStart = broadcastStart,
            programmeUuid = tile.programmeUuid,
            badging = tile.badging,
            hearingSignedAvailable = null,
            subtitles = null,
            audioDescription = null,
            credit = null,
            isoCode = null,
            scheduleDate = null,
            serialised = null,
            episodeNumber = tile.episodeNumber,
            seriesNumber = tile.seasonNumber,
            seriesCount = null,
            singleLiveEvent = null,
            creditGroups = tile.contentSegments.toNames(),
            appSignInLogo = null,
            catchUpService = null,
            cinemaOnly = null,
            resumePoint = resume,
            genreMicroTags = null,
            externalDynamicField = null,
            trailers = tile.trailers?.map { it.toShortform() },
            sponsor = null,
            episodicSeries = null,
            tracklistId = null,
            entanglementError = false,
        )
        // Series has no resume point, unlike Episode and Programme, which pass the tile's stream
        // position.
        ContentType2.Series -> Series(
            id = atomId,
            type = type,
            title = tile.title,
            pagePath = tile.slug,
            template = null,
            navigation = tile.sectionNavigation,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            formats = formats,
            people = emptyList(),
            catalogueType = tile.catalogueType,
            variationSlug = null,
            abstract = null,
            description = tile.description,
            abstractShort = tile.synopsisLong,
            abstractLong = tile.synopsisLong,
            synopsis = tile.synopsisShort,
            photography = null,
            videoType = null,
            duration = null,
            seasonCount = tile.seasonCount,
            episodeCount = null,
            fileCount = null,
            backgroundImage = null,
            pillarImage = null,
            priceBand = null,
            livePriceBand = null,
            credits = tile.contentSegments.toNames(),
            header = null,
            service = tile.linkId ?: "",
            trailers = tile.trailers?.map { it.toShortform() },
            voiceOverLanguageComplete = null,
            subtitlesSignedComplete = null,
            exclusive = null,
            ratingPlanning = tile.upcoming,
            kidsContent = tile.kidsContent,
            tracklistId = null,
            locationTemplate = null,
            resumePoint = null,
            availabilityStart = null,
            availabilityEnd = null,
            hearingSignedAvailable = null,
            firstEpisode = null,
            brandOverride = null,
            startTime = null,
            creditGroups = null,
            personTypes = null,
            subtitles = null,
            huluEligible = null,
            origin = null,
            certificate = ageRating,
            genreMicroTags = null,
            liveOverride = null,
            linearServiceKeyProperties = null,
            external = null,
            people2 = tile.facts?.map { it.toPersonRole() },
            sampleContent = tile.sampleContent ?: false,
            styleMap = tile.styleMap,
            entanglementError = false,
        )
        // Episode takes its episode number from tile.number. LinearAsset takes it from
        // tile.episodeNumber instead.
        ContentType2.Episode -> Episode(
            id = atomId,
            type = type,
            title = tile.title,
            pagePath = tile.slug,
            navigation = tile.sectionNavigation,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            people = emptyList(),
            catalogueType = tile.catalogueType,
            abstract = tile.synopsisLong,
            abstractShort = tile.synopsisLong,
            shortSynopsisEditorial = tile.description,
            plot = null,
            headers = null,
            longSynopsisEditorial = null,
            merlinAlternateId = tile.merlinAlternateId,
            identifiers = null,
            duration = duration,
            programmeUuid = tile.programmeUuid,
            startTime = null,
            formats = formats,
            credit = null,
            badging = tile.badging,
            episodeName = tile.episodeName,
            fileCount = null,
            backgroundImage = null,
            pillarImage = null,
            episodeOf = tile.providerId,
            service = tile.linkId ?: "",
            licenseExpiry = tile.runtime,
            year = tile.year,
            episodeTitle = tile.episodeTitle,
            episodeNumber = tile.number,
            seriesNumber = tile.seasonNumber,
            seriesUuid = tile.seriesId,
            seriesContentTitle = tile.seriesName,
            linkedImagesId = tile.providerVariantId ?: "",
            pillarLinkUrl = null,
            credits = tile.contentSegments.toNames(),
            seriesHeader = null,
            translations = null,
            creditGroups = null,
            attributes = null,
            sponsorObject = null,
            tracklistId = null,
            certificate = ageRating,
            trailers = tile.trailers?.map { it.toShortform() },
            resumePoint = resume,
            huluEligible = null,
            seasonUuid = null,
            episodeType = null,
            origin = null,
            startDateTime = null,
            kidsContent = tile.kidsContent,
            subtitles = null,
            hearingSignedAvailable = null,
            externalDynamicField = null,
            people2 = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            entanglementError = false,
        )
        // Programme leaves its series and episode numbering null even when the tile carries them.
        ContentType2.Programme -> Programme(
            id = atomId,
            type = type,
            title = tile.title,
            pagePath = tile.slug,
            navigation = tile.sectionNavigation,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            people = emptyList(),
            catalogueType = tile.catalogueType,
            abstract = null,
            plot = null,
            shortSynopsisEditorial = tile.synopsisLong,
            longSynopsisEditorial = tile.synopsisLong,
            synopsis = tile.synopsisShort,
            credits = null,
            headers = null,
            translations = null,
            description = tile.description,
            duration = duration,
            title2 = null,
            formats = formats,
            credit = null,
            programmeUuid = tile.programmeUuid,
            badging = tile.badging,
            merlinAlternateId = tile.merlinAlternateId,
            episodeOf = tile.providerId,
            licenseExpiry = tile.runtime,
            year = tile.year,
            seriesTitle = null,
            episodeTitle = null,
            seriesNumber = null,
            episodeNumber = null,
            seriesContentTitle = null,
            seriesCount = null,
            piracyWarningText = null,
            linkedImagesId = tile.providerVariantId ?: "",
            startTime = null,
            creditGroups = tile.contentSegments.toNames(),
            authorityNumbers = null,
            pillarLinkUrl = null,
            certificate = ageRating,
            trailers = tile.trailers?.map { it.toShortform() },
            genreMicroTags = null,
            resumePoint = resume,
            upcoming = tile.upcoming,
            kidsContent = tile.kidsContent,
            hearingSignedAvailable = null,
            externalDynamicField = null,
            huluEligible = null,
            signContentId = null,
            audioTracks = null,
            price = null,
            displayMapping = null,
            chapters = null,
            subtitles = null,
            people2 = tile.facts?.map { it.toPersonRole() },
            styleMap = tile.styleMap,
            entanglementError = false,
        )
        // All eight shortform variants map to one ShortForm, keeping the specific variant in type.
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
            pagePath = tile.slug,
            type = type,
            title = tile.title,
            classification = tile.classification,
            brand = null,
            genreList = genreList,
            abstract = tile.description,
            people = emptyList(),
            synopsis = tile.synopsisLong,
            abstractShort = tile.synopsisLong,
            description = tile.catalogueType,
            accessInfo = null,
            signalProps = null,
            credit = null,
            section = tile.sectionNavigation,
            duration = duration,
            identifiers = null,
            programmeUuid = tile.programmeUuid,
            seriesUuid = tile.badging,
            licenseExpiry = tile.runtime,
            sponsorObject = null,
            sponsorString = null,
            service = tile.providerVariantId ?: "",
            attributes = null,
            creditGroups = tile.contentSegments.toNames(),
            styleMap = null,
            translations = null,
            price = null,
            displayMapping = null,
            stampDuty = null,
            signContentId = null,
            certificate = ageRating,
            audioTracks = null,
            subtitles = null,
            hiddenText = null,
            eventStartTime = null,
            uttm = null,
            genreMicroTags = null,
            styleMap2 = tile.styleMap,
        )
        else -> null
    }
}

private fun GenreEntity.toLabel() = Genre(
    value = code,
    label = title
)

/**
 * Each genre list entry maps to exactly one GenreList. A null genre or sub-genre stays null
 * instead of becoming empty.
 */
private fun List<GenreListEntity>.genreListToOffers(): List<GenreList> = map {
    GenreList(
        genre = it.genre?.map { it.toLabel() },
        subgenre = it.subgenre?.map { it.toLabel() },
    )
}

/**
 * Only "shortform-theatrical" is recognised here. Every other trailer type string, including null
 * or unknown values, becomes ShortformClip.
 */
private fun TrailerShortFormEntity.toShortform(): ShortForm = ShortForm(
    id = atomId,
    pagePath = slug,
    type = when(type) {
        "shortform-theatrical" -> ContentType2.ShortformTheatrical
        else -> ContentType2.ShortformClip
    },
    title = title,
    classification = classification,
    brand = null,
    genreList = genreList?.genreListToOffers() ?: emptyList(),
    abstract = null,
    people = images.map { it.toPersonOf() },
    synopsis = synopsisShort,
    abstractShort = synopsisLong,
    description = ottCertificate,
    accessInfo = channel?.toBrand(),
    signalProps = null,
    credit = null,
    section = sectionNavigation,
    duration = duration?.mapRuntime(),
    identifiers = null,
    programmeUuid = programmeUuid,
    seriesUuid = seriesUuid,
    licenseExpiry = runtime,
    sponsorObject = null,
    sponsorString = null,
    service = providerVariantId,
    attributes = (placementTags ?: emptyList()).map { it.toTag() },
    creditGroups = contentSegments ?: emptyList(),
    styleMap = null,
    translations = null,
    price = null,
    displayMapping = privacyRestrictions ?: emptyList(),
    stampDuty = (advisory ?: emptyList()).map { it.toArtwork() },
    signContentId = null,
    certificate = ageRating?.toCertification(),
    audioTracks = null,
    subtitles = null,
    hiddenText = null,
    eventStartTime = null,
    uttm = null,
    genreMicroTags = null,
    assetSponsor = assetCampaign?.toSeries(),
)

/**
 * The segment values keep their original order, and duplicates are preserved.
 */
private fun List<TileContentSegmentEntity>.toNames(): List<String> {
    return map { it.value }
}

private fun AdvisoryJsonEntity.toArtwork() = Advisory2(
    advisoryId = advisoryId,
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
 * AgeRating is built positionally, so the argument order has to match its constructor. Reordering
 * either side silently swaps fields of the same type.
 */
private fun AgeRatingEntity.toCertification() = AgeRating(
    display,
    pictogram,
    ratingSystemLogo,
    ratingSystemDescription,
)

/**
 * Nested logos, advisories and age ratings are converted with the same helpers used for trailers,
 * so both paths produce identical shapes.
 */
private fun browse.db.entity.Channel.toBrand() = Channel(
    name = name,
    logos = logos?.map {
        app.catalog2.ImageTemplate(
            type = it.type,
            template = it.template,
        )
    },
    logoStyle = logoStyle,
    stampDuty = advisory?.map { it.toArtwork() },
    certificate = ageRating?.toCertification(),
    sponsorObject = null,
    brand = null,
)

private fun DurationEntity.mapRuntime(): Duration2? {
    // The first non-null field wins, in the order milliseconds, seconds, minutes. When all three
    // are absent there is no duration at all, rather than a zero one.
    val milliseconds = durationMilliseconds?.toMillis()
        ?: durationSeconds?.toMillis()
        ?: durationMinutes?.toMillis()
        ?: return null
    // The minutes and seconds values are whole numbers truncated from the millisecond total. For
    // example, 125000 ms gives seconds = 125 and minutes = 2, so the 5 leftover seconds are
    // dropped from the minutes value.
    return Duration2(
        milliseconds = milliseconds,
        minutes = milliseconds / 1000 / 60,
        seconds = milliseconds / 1000,
    )
}

private fun FactsEntity.toPersonRole() = Facts2(
    photo = image?.url,
    person = text,
)

/**
 * status is set only when an event stage is present. Otherwise it stays null, and fromValue is
 * never called.
 */
private fun TileFormatEntity.formatToLink() = Format(
    id = contentId,
    endOfCredits = startOfCredits,
    status = eventStage?.let { OfferStage.fromValue(it) },
    deepLinks = null,
    startAt = null,
    endAt = null,
)

/**
 * area is converted through ArtworkType.fromValue only when present.
 */
private fun ImageJsonEntity.toPersonOf() = Image(
    type = type,
    url = url,
    area = area?.let { ArtworkType.fromValue(it) },
    licensedArea = null,
    typesUsed = typesUsed,
)

private fun PlacementTagJsonEntity.toTag() = PlacementTag(
    value = value,
    plz = primary,
)

/**
 * Sponsor images default to an empty list, while a missing placement stays null.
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
 * Returns null only when the receiver is null and both lists are empty; otherwise a Channel is
 * built, with the receiver's fields left null when it is absent.
 */
fun Channel2?.toListItem(advisory: List<ChannelListEntry>, logos: List<ActionData>): Channel? {
    if (this == null && advisory.isEmpty() && logos.isEmpty()) {
        return null
    }
    // Logos are keyed by type, so when several share a type the last one wins.
    return Channel(
        name = this?.name,
        logos = logos.map { it.toPromoTileModel() }.associateBy { it.type },
        logoStyle = this?.logoStyle,
        advisory = advisory.map { it.toChannelAdvisory() },
        ageRating = this?.ageRating?.toAgeRating()
    )
}

fun ChannelEntity.toPage(): Channel = Channel(
    name = name,
    logos = (logos ?: emptyList()).map {
        // Each stored type string goes back through fromValue, so the page model's keys are the
        // enum types, not raw strings.
        ImageTemplate(ImageTemplate.ImageTemplateType.fromValue(it.type), it.template)
    }.associateBy { it.type },
    logoStyle = logoStyle,
    advisory = (advisory ?: emptyList()).map { it.toAdvisory() },
    ageRating = ageRating?.toAgeRating()
)

/**
 * Null logo and advisory lists stay null here; toPage turns them into empty lists on read.
 */
fun ChannelDto.toPageDto(): ChannelEntity = ChannelEntity(
    name = name,
    logos = logos?.map { ImageTemplateJsonEntity(it.type, it.template) },
    logoStyle = logoStyle,
    advisory = advisory?.map { it.toAdvisoryEntity() },
    ageRating = ageRating?.toAgeRatingEntity()
)

fun ChannelDto.toListItemDto(): Channel2 = Channel2(
    name,
    logoStyle,
    ageRating?.toAgeRatingEntity()
)
