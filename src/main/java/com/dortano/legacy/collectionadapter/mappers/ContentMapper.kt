/*
 * Converts catalogue content objects (episodes, programmes, series, short forms, single live
 * events and trailers) into the matching `unique` asset models. `mapTile` is the entry point: it
 * picks a per-type mapper by the concrete subtype, and each mapper builds its target positionally,
 * passing null for slots it does not fill. All mappers share the same private helpers for images,
 * genres, formats, render hints, advisories, age ratings, badging and facts. The caller's
 * `parentSponsor` is passed down into every mapped item and its trailers, and an item's own
 * campaign takes precedence over it. The functions hold no state; apart from one log call they
 * only build new objects.
 */
package com.dortano.legacy.collectionadapter.mappers

import catalog.Advisory
import catalog.AgeRating
import app.catalog.model.AirType
import catalog.AlternativeDate
import app.catalog.model.AssetCampaign
import app.catalog2.AssetProvider
import catalog.AudioTrack
import catalog.Availability
import catalog.Badging
import app.catalog.model.BroadcastStatus
import app.catalog.model.CatalogueItemType
import catalog.Channel
import catalog.Content
import catalog.Episode
import catalog.Fact
import catalog.FanCriticRating
import catalog.Format
import catalog.Formats
import catalog.Genre
import catalog.GenreList
import catalog.Image
import catalog.ImageTemplate
import catalog.Markers
import app.catalog.model.PlacementTags
import catalog.Programme
import catalog.RenderHint
import catalog.Series
import catalog.ShortForm
import catalog.SingleLiveEvent
import app.catalog.model.TrailerShortForm
import logging.Log
import app.report.ErrorReport
import unique.Advisory2
import app.catalog2.AdvisoryTerms
import unique.AlternativeDate2
import app.catalog2.ArtworkType
import unique.Asset
import app.catalog2.AssetSponsor
import unique.AudioTrack2
import unique.Badging2
import app.catalog2.BadgingTuneInSource
import app.catalog2.BroadcastState
import app.catalog2.CollectionItem
import app.catalog2.ContentType2
import unique.Duration2
import unique.Facts2
import unique.FanCriticRating2
import app.catalog2.OfferStage
import app.catalog2.PlacementTag
import app.catalog2.ProviderType

/**
 * There is no else branch, so this `when` must cover every `AirType` value; adding a value to that
 * type fails compilation here until it is given a `BroadcastState`.
 */
private fun AirType.mapBroadcastType(): BroadcastState = when (this) {
    AirType.Live -> BroadcastState.Live
    AirType.Repeat -> BroadcastState.Repeat
    AirType.New -> BroadcastState.New
    AirType.Taped -> BroadcastState.Taped
}

private fun BroadcastStatus.mapAvailabilityState(): OfferStage = when (this) {
    BroadcastStatus.Upcoming -> OfferStage.Upcoming
    // `NotApplicable` becomes `Cancelled`, so after mapping the two source states cannot be told
    // apart.
    BroadcastStatus.NotApplicable -> OfferStage.Cancelled
    BroadcastStatus.Live -> OfferStage.Live
    BroadcastStatus.Cancelled -> OfferStage.Cancelled
    BroadcastStatus.Concluded -> OfferStage.Concluded
    BroadcastStatus.Replay -> OfferStage.Replay
    BroadcastStatus.UpcomingReplay -> OfferStage.UpcomingReplay
    BroadcastStatus.Delayed -> OfferStage.Delayed
    BroadcastStatus.Expired -> OfferStage.Expired
}

/**
 * Only `dateType` and `type` carry over; the third field of `AlternativeDate2` is always null.
 */
private fun AlternativeDate.mapLink(): AlternativeDate2 = AlternativeDate2(dateType, type, null)

private fun Genre.mapTag(): unique.Genre = unique.Genre(
    id,
    title,
)

/**
 * Areas with no `ArtworkType` counterpart map to null: brand, showcase, parent-thumbnail and
 * vertical-video areas. Callers still emit the image, only with a null artwork type.
 */
private fun Image.ImageArea.mapArtworkType(): ArtworkType? = when (this) {
    Image.ImageArea.BrandBackground -> null
    Image.ImageArea.BrandBackground34 -> null
    Image.ImageArea.BrandLogo -> null
    Image.ImageArea.HeroArea -> ArtworkType.Hero
    Image.ImageArea.Tile -> ArtworkType.Tile
    Image.ImageArea.HeroArea34 -> ArtworkType.Hero34
    Image.ImageArea.TitleLogo -> ArtworkType.TitleLogo
    Image.ImageArea.Tile34 -> ArtworkType.Tile34
    Image.ImageArea.RailFallback -> ArtworkType.RailFallback
    Image.ImageArea.Showcase -> null
    Image.ImageArea.Showcase34 -> null
    Image.ImageArea.SideBackground -> ArtworkType.SideBackground
    Image.ImageArea.ParentThumbnail -> null
    Image.ImageArea.VerticalVideoPlaceholder -> null
    Image.ImageArea.VerticalVideoMetadata -> null
    Image.ImageArea.RailIcon -> ArtworkType.RailIcon
}

private fun AudioTrack.mapRole(): AudioTrack2 = AudioTrack2(
    language,
    formats,
)

/**
 * Copies the availability window field by field. `mediaType` and `offerStage` go through their own
 * enum mappers and stay null when the source value is null.
 */
private fun Availability.mapWindow(): unique.Availability = unique.Availability(
    isAvailable = isAvailable,
    customerPlayableDateTime = customerPlayableDateTime,
    isDownloadable = isDownloadable,
    mediaType = mediaType?.mapBrand(),
    offerStartTs = offerStartTs,
    offerEndTs = offerEndTs,
    freeOfferEndTs = freeOfferEndTs,
    extendedOfferEndTs = extendedOfferEndTs,
    offerStage = offerStage?.mapAvailabilityState(),
    isStreamable = isStreamable,
)

/**
 * Each term becomes an `AdvisoryTerms` from its abbreviation and description, so an advisory with
 * no terms yields an empty list.
 */
private fun Advisory.mapPicture(): Advisory2 {
    return Advisory2(
        id = id,
        terms = terms.map { AdvisoryTerms(it.abbreviation, it.description) },
        pictogram = pictogram,
        rank = rank,
        group = group,
    )
}

private fun AgeRating.mapLogo(): unique.AgeRating = unique.AgeRating(
    display,
    pictogram,
    ratingSystemLogo,
    ratingSystemDescription,
)

/**
 * `id_aliases` is always empty and `url` always null. A sponsor built here replaces the
 * `parentSponsor` that the per-type mappers fall back to.
 */
fun AssetCampaign.mapSponsor(): AssetSponsor = AssetSponsor(
    id = id,
    id_aliases = emptyList(),
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdPartyUrl = pixelThirdPartyUrl,
    url = null,
    title = title,
)

/**
 * Has the same shape as `mapSponsor` but reads from an `AssetProvider`, with the id passed
 * positionally as the first argument.
 */
fun AssetProvider.mapSponsorBrand(): AssetSponsor = AssetSponsor(
    id,
    id_aliases = emptyList(),
    campaignTrackingId = campaignTrackingId,
    name = name,
    pixelFreeWheelUrl = pixelFreeWheelUrl,
    pixelThirdPartyUrl = pixelThirdPartyUrl,
    url = null,
    title = title,
)

/**
 * `Preview` has no `ProviderType` of its own and shares `Fer` with `Fer` itself.
 */
private fun Availability.MediaType.mapBrand(): ProviderType = when (this) {
    Availability.MediaType.CuTv -> ProviderType.Cutv
    Availability.MediaType.Fer -> ProviderType.Fer
    Availability.MediaType.Archive -> ProviderType.Archive
    Availability.MediaType.Preview -> ProviderType.Fer
    Availability.MediaType.Sle -> ProviderType.Sle
}

/**
 * The render hint is optional; when it is absent, the tune-in source carries a null hint instead
 * of a mapped one.
 */
private fun Badging.AirType.mapContributor(): BadgingTuneInSource {
    val renderHintMapped = renderHint?.let { it.mapPlaybackRights() }
    return BadgingTuneInSource(
        message,
        label,
        renderHintMapped,
    )
}

/**
 * Each collection entry is wrapped in a `CollectionItem` whose second field is null, and the last
 * `Badging2` argument is always null.
 */
private fun Badging.mapCollection(): Badging2 {
    val collectionList = collections.map {
        CollectionItem(it, null)
    }
    val tuneInSourceMapped = tuneInBadging?.mapContributor()
    return Badging2(
        audioTracks,
        collectionList,
        label,
        tuneInSourceMapped,
        null,
    )
}

/**
 * Logos are taken from the map's values in its iteration order, and the keys are dropped. The two
 * trailing channel fields are always null.
 */
private fun Channel.mapReviews(): unique.Channel = unique.Channel(
    name,
    logos.values.map { it.mapFormat() },
    logoStyle,
    advisories.map { it.mapPicture() },
    ageRating?.mapLogo(),
    null,
    null,
)

/**
 * Dispatches on the runtime subtype and forwards `parentSponsor` unchanged. Any other `Content`
 * subtype is logged and returns null, so callers must handle a null asset.
 */
fun Content.mapTile(parentSponsor: AssetSponsor?): Asset? = when (this) {
    is Episode -> mapEpisode(parentSponsor)
    is Programme -> mapProgramme(parentSponsor)
    is Series -> mapSeries(parentSponsor)
    is ShortForm -> mapShortform(parentSponsor)
    is SingleLiveEvent -> mapLiveEvent(parentSponsor)
    else -> {
        // The message is built in a lambda by `describeUnsupportedTile`, so the tile id ends up in
        // the log text.
        Log.info(ErrorReport()) { describeUnsupportedTile() }
        null
    }
}

/**
 * Builds a `unique.ShortForm` from a trailer, keyed by `atomId`. Unlike `mapShortform`, its
 * render-hint and badging slots are null. The sponsor is the trailer's own campaign when present,
 * otherwise `parentSponsor`.
 */
fun TrailerShortForm.mapClip(parentSponsor: AssetSponsor?): unique.ShortForm = unique.ShortForm(
    atomId,
    contentId,
    if (type == CatalogueItemType.ShortformTheatrical) {
        // Only `ShortformTheatrical` keeps a distinct type; every other catalogue type is reported
        // as a clip.
        ContentType2.ShortformTheatrical
    } else {
        ContentType2.ShortformClip
    },
    title,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    null,
    images.values.map {
        // Each mapper converts images the same way. `type.value` fills the first slot and also
        // becomes a one-element list, or null when the value is null; area and render hint are
        // mapped only when present. The list follows the map's value order.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    providerVariantId,
    providerSeriesId,
    parentUuid,
    channel?.mapReviews(),
    formats?.mapPlayoutInfo(),
    null,
    null,
    sectionNavigation,
    Duration2(duration?.toMillis(),
        duration?.toMinutes(),
        duration?.seconds
    ),
    synopsisBrief,
    synopsisShort,
    synopsisLong,
    null,
    null,
    certificate,
    placementTags.map { PlacementTag(it.tagValue, it.isPrimary) },
    contentSegments,
    null,
    null,
    null,
    null,
    restrictions,
    advisories.map {
        // Advisories keep their source order, and an empty list stays empty.
        it.mapPicture()
    },
    ageRating?.mapLogo(),
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    fanCriticRatings?.mapRatings(),
    null,
    assetCampaign?.mapSponsor() ?: parentSponsor,
    null,
    null,
    null,
)

/**
 * `duration` is split into milliseconds, whole minutes and seconds; a 90-second duration gives
 * 90000, 1 and 90. `providerVariantId` and `synopsisLong` each fill two slots. The trailer list is
 * built once for each of two slots, with every trailer falling back to `parentSponsor`. The
 * progress position is converted to Int milliseconds, which holds values up to about 24.8 days.
 * The final flag is false.
 */
private fun Programme.mapProgramme(parentSponsor: AssetSponsor?): unique.Programme = unique.Programme(
    id,
    ContentType2.Programme,
    title,
    contentId,
    sectionNavigation,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    images.values.map {
        // Same image conversion as in the trailer mapper.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    parentUuid,
    null,
    null,
    providerVariantId,
    providerSeriesId,
    providerVariantId,
    channel?.mapReviews(),
    null,
    null,
    null,
    null,
    null,
    Duration2(duration?.toMillis(), duration?.toMinutes(), duration?.seconds),
    null,
    formats?.mapPlayoutInfo(),
    null,
    synopsisBrief,
    synopsisShort,
    null,
    synopsisLong,
    certificate,
    year,
    null,
    null,
    metadata.renderHint?.mapPlaybackRights(),
    null,
    fanCriticRatings?.mapRatings(),
    synopsisLong,
    placementTags.map { PlacementTag(it.tagValue, it.isPrimary) },
    contentSegments,
    null,
    restrictions,
    advisories.map { it.mapPicture() },
    ageRating?.mapLogo(),
    null,
    trailers.map { it.mapClip(parentSponsor) },
    alternativeDates.map { it.mapLink() },
    badging?.mapCollection(),
    isNew,
    isFavourite,
    metadata.progress.position?.toMillis()?.toInt(),
    null,
    null,
    null,
    null,
    null,
    trailers.map { it.mapClip(parentSponsor) },
    null,
    assetCampaign?.mapSponsor() ?: parentSponsor,
    null,
    null,
    facts.map { it.mapRelatedItem() },
    identifiers.legacyId,
    false,
)

/**
 * Series carry no duration or progress. Ratings come from the critics' and fans' filtered scores
 * through `mapTomatoRatings`: a one-element list when either score exists, otherwise null.
 * Placement tags go through `mapLabels`, and `isComingSoon` is passed through.
 */
private fun Series.mapSeries(parentSponsor: AssetSponsor?): unique.Series = unique.Series(
    id,
    ContentType2.Series,
    title,
    contentId,
    sortTitle,
    sectionNavigation,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    images.values.map {
        // Same image conversion as in the trailer mapper.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    parentUuid,
    null,
    null,
    null,
    providerVariantId,
    providerSeriesId,
    providerVariantId,
    channel?.mapReviews(),
    null,
    formats?.mapPlayoutInfo(),
    year,
    null,
    synopsisLong,
    null,
    null,
    metadata.renderHint?.mapPlaybackRights(),
    null,
    placementTags.mapLabels(),
    contentSegments,
    mapTomatoRatings(criticsRating?.filteredScore, fansRating?.filteredScore)?.let { listOf(it) },
    certificate,
    trailers.map { it.mapClip(parentSponsor) },
    alternativeDates.map { it.mapLink() },
    badging?.mapCollection(),
    isNew,
    isFavourite,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    ageRating?.mapLogo(),
    assetCampaign?.mapSponsor() ?: parentSponsor,
    null,
    null,
    facts.map { it.mapRelatedItem() },
    isComingSoon,
    null,
    false,
)

/**
 * Mirrors `mapClip` but is keyed by `id`, and it also fills the render-hint and badging slots from
 * the short form itself.
 */
private fun ShortForm.mapShortform(parentSponsor: AssetSponsor?): unique.ShortForm = unique.ShortForm(
    id,
    contentId,
    when (type) {
        // Any type other than theatrical, including future catalogue types, falls into the clip
        // branch.
        CatalogueItemType.ShortformTheatrical -> ContentType2.ShortformTheatrical
        else -> ContentType2.ShortformClip
    },
    title,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    null,
    images.values.map {
        // Same image conversion as in the trailer mapper.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    providerVariantId,
    providerSeriesId,
    parentUuid,
    channel?.mapReviews(),
    formats?.mapPlayoutInfo(),
    null,
    null,
    sectionNavigation,
    Duration2(duration?.toMillis(), duration?.toMinutes(), duration?.seconds),
    synopsisBrief,
    synopsisShort,
    synopsisLong,
    metadata.renderHint?.mapPlaybackRights(),
    null,
    certificate,
    placementTags.map { PlacementTag(it.tagValue, it.isPrimary) },
    contentSegments,
    null,
    null,
    null,
    null,
    restrictions,
    advisories.map { it.mapPicture() },
    ageRating?.mapLogo(),
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    fanCriticRatings?.mapRatings(),
    badging?.mapCollection(),
    assetCampaign?.mapSponsor() ?: parentSponsor,
    null,
    null,
    null,
)

/**
 * `startTime` is converted to epoch milliseconds, but `endTime` is passed as it is. `airType` goes
 * through `mapBroadcastType`, and `channelName` and `relatedIds` are copied directly.
 * `providerVariantId` fills two slots, as in the programme mapper.
 */
private fun SingleLiveEvent.mapLiveEvent(parentSponsor: AssetSponsor?): unique.SingleLiveEvent = unique.SingleLiveEvent(
    id,
    contentId,
    ContentType2.SingleLiveEvent,
    title,
    sectionNavigation,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    formats?.mapPlayoutInfo(),
    images.values.map {
        // Same image conversion as in the trailer mapper.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    parentUuid,
    null,
    null,
    providerVariantId,
    providerSeriesId,
    providerVariantId,
    channel?.mapReviews(),
    null,
    null,
    null,
    isLive,
    null,
    startTime?.toEpochMilli(),
    Duration2(duration?.toMillis(), duration?.toMinutes(), duration?.seconds),
    null,
    null,
    endTime,
    synopsisBrief,
    synopsisLong,
    synopsisShort,
    null,
    null,
    metadata.renderHint?.mapPlaybackRights(),
    null,
    placementTags.map { PlacementTag(it.tagValue, it.isPrimary) },
    contentSegments,
    airType?.mapBroadcastType(),
    null,
    restrictions,
    advisories.map { it.mapPicture() },
    ageRating?.mapLogo(),
    channelName,
    null,
    null,
    isFavourite,
    metadata.progress.position?.toMillis()?.toInt(),
    badging?.mapCollection(),
    null,
    null,
    null,
    null,
    null,
    null,
    null,
    assetCampaign?.mapSponsor() ?: parentSponsor,
    null,
    null,
    facts.map { it.mapRelatedItem() },
    null,
    relatedIds,
    false,
)

/**
 * Episodes carry season and episode numbers, series name and id, and the medium synopsis, which
 * the other types leave out. `synopsisLong` fills two slots. Ratings use the same filtered-score
 * path as series, and trailers inherit `parentSponsor`.
 */
private fun Episode.mapEpisode(parentSponsor: AssetSponsor?): unique.Episode = unique.Episode(
    id,
    ContentType2.Episode,
    title,
    contentId,
    sectionNavigation,
    slug,
    genreList.flattenTags(),
    genreList.mapCategories(),
    images.values.map {
        // Same image conversion as in the trailer mapper.
        unique.Image(
            it.type.value,
            it.url,
            it.area?.mapArtworkType(),
            it.renderHint?.mapPlaybackRights(),
            it.type.value?.let { value -> listOf(value) },
        )
    },
    parentUuid,
    providerVariantId,
    providerSeriesId,
    channel?.mapReviews(),
    null,
    null,
    null,
    null,
    null,
    Duration2(duration?.toMillis(), duration?.toMinutes(), duration?.seconds),
    null,
    null,
    formats?.mapPlayoutInfo(),
    null,
    synopsisBrief,
    synopsisShort,
    synopsisMedium,
    synopsisLong,
    null,
    certificate,
    classification,
    year,
    episodeTitle,
    seasonNumber,
    null,
    episodeNumber,
    seriesName,
    seriesUuid,
    metadata.renderHint?.mapPlaybackRights(),
    null,
    synopsisLong,
    placementTags.map { PlacementTag(it.tagValue, it.isPrimary) },
    contentSegments,
    mapTomatoRatings(criticsRating?.filteredScore, fansRating?.filteredScore)?.let { listOf(it) },
    null,
    null,
    restrictions,
    advisories.map { it.mapPicture() },
    ageRating?.mapLogo(),
    trailers.map { it.mapClip(parentSponsor) },
    metadata.progress.position?.toMillis()?.toInt(),
    null,
    null,
    null,
    null,
    null,
    null,
    isFavourite,
    badging?.mapCollection(),
    assetCampaign?.mapSponsor() ?: parentSponsor,
    facts.map { it.mapRelatedItem() },
    legacyId,
    false,
)

/**
 * Arguments are positional, so their order must match the `unique.Markers` constructor. Swapping
 * two markers of the same type would still compile but put times in the wrong fields.
 */
private fun Markers.mapTrailer(): unique.Markers = unique.Markers(
    endOfIntro,
    endOfRecap,
    hideSkipIntro,
    hideSkipRecap,
    skipPointIntro,
    startOfIntro,
    startOfRecap,
    skipPointRecap,
    voiceOverEndCredits,
    startOfCredits,
)

/**
 * Each quality tier is mapped only when present; a missing tier stays null.
 */
private fun Formats.mapPlayoutInfo(): unique.Formats = unique.Formats(
    sd = sd?.mapPriceBand(),
    hd = hd?.mapPriceBand(),
    uhd = uhd?.mapPriceBand(),
)

/**
 * `style` and `alignment` are passed as their enum names, and null when unset. The other fields
 * are copied positionally.
 */
private fun RenderHint.mapPlaybackRights(): unique.RenderHint = unique.RenderHint(
    template,
    style?.name,
    displayType,
    hideTitle,
    hideMetadata,
    hideLogo,
    hideProgress,
    autoplay,
    hideSynopsis,
    hideBadges,
    hideChannelLogo,
    overlayText,
    label,
    alignment?.name,
    brand,
)

/**
 * Only the image URL is kept from a fact's image, and it is null when the fact has no image.
 */
private fun Fact.mapRelatedItem(): Facts2 = Facts2(
    image?.url,
    text,
)

private fun ImageTemplate.mapFormat(): unique.ImageTemplate {
    // The template type is passed as its enum name.
    return unique.ImageTemplate(type.name, template)
}

private fun Format.mapPriceBand(): unique.Format {
    // `eventStage` is the same mapped offer stage that also sits inside the mapped availability.
    // It is null when either the availability or its stage is missing.
    return unique.Format(
        contentId = contentId,
        startOfCredits = startOfCredits,
        eventStage = availability?.offerStage?.mapAvailabilityState(),
        availability = availability?.mapWindow(),
        audioTracks = audioTracks.map { it.mapRole() },
        markers = markers?.mapTrailer(),
    )
}

/**
 * Copies source, fan score, critic score and tags for every rating; an empty list gives an empty
 * list.
 */
private fun List<FanCriticRating>.mapRatings(): List<FanCriticRating2> = map { FanCriticRating2(it.source, it.fanScore, it.criticScore, it.tags) }

/**
 * Builds a rating only when at least one filtered score exists. The fans' score goes into the fan
 * position and the critics' score into the critic position. Example: critics 80 and fans null
 * gives `FanCriticRating2("RT", null, 80, null)`; when both are null, the result is null.
 */
private fun mapTomatoRatings(filteredCriticsRating: Int?, filteredFansRating: Int?) = if (filteredCriticsRating != null || filteredFansRating != null) {
    FanCriticRating2("RT", filteredFansRating, filteredCriticsRating, null)
} else {
    null
}

/**
 * Keeps each entry's genre/subgenre grouping, unlike `flattenTags`.
 */
private fun List<GenreList>.mapCategories(): List<unique.GenreList> = map { unique.GenreList(it.genre.map { it.mapTag() }, it.subgenre.map { it.mapTag() }) }

/**
 * Subgenres are dropped and genres are concatenated in entry order. Entries with genres [A] and
 * [B, C] give [A, B, C]; duplicates are kept.
 */
private fun List<GenreList>.flattenTags(): List<unique.Genre> {
    val genres = flatMap { it.genre }
    return genres.map { it.mapTag() }
}

/**
 * Produces the same result as the inline placement-tag mapping in the other mappers; only series
 * use it.
 */
private fun List<PlacementTags>.mapLabels(): List<PlacementTag> = map {
    PlacementTag(it.tagValue, isPrimary = it.isPrimary)
}

/**
 * Used only by `mapTile`'s fallback log.
 */
private fun Content.describeUnsupportedTile(): String = "Cannot map Tile $tileId to our Unique models."
