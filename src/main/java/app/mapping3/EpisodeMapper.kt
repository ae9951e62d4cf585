package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.Episode
import app.mapper5.toRenderHint
import app.shortform.EpisodeDto

/**
 * In no file: written from its callers (the series, season and recommendations' mappers). Copies
 * the episode DTO into the catalogue's episode field by field, through the same field mappers as
 * the programme mapping; the match reason, query id and object id come from the DTO's meta, and a
 * missing hideOfferEnd is false.
 */
fun EpisodeDto.toEpisode(): Episode = Episode(
    id = id,
    type = ContentType2.Episode,
    title = title,
    slug = slug,
    sectionNavigation = sectionNavigation,
    classification = classification,
    genres = genres?.map { it.toImage() },
    genreList = genreList.map { it.toRowModel() },
    images = images.map { it.toCredit() },
    ottCertificate = ottCertificate,
    synopsis = synopsis,
    synopsisLong = synopsisLong,
    channel = channel?.toCollectionModel(),
    cast = cast,
    closedCaptioned = closedCaptioned,
    subtitled = subtitled,
    description = description,
    directors = directors,
    duration = duration?.toDurationModel(),
    merlinAlternateId = merlinAlternateId,
    editorialWarningText = editorialWarningText,
    formats = formats?.toCreditsGroup(),
    producers = producers,
    programmeUuid = programmeUuid,
    episodeName = episodeName,
    seriesUuid = seriesUuid,
    providerId = providerId,
    providerSeasonId = providerSeasonId,
    providerSeriesId = providerSeriesId,
    runtime = runtime,
    year = year,
    episodeTitle = episodeTitle,
    number = number,
    seasonId = seasonId,
    seasonNumber = seasonNumber,
    seriesId = seriesId,
    seriesName = seriesName,
    renderHint = renderHint?.toRenderHint(),
    ratingPercentage = ratingPercentage,
    providerVariantId = providerVariantId,
    placementTags = placementTags?.map { it.toSegment() },
    contentSegments = contentSegments,
    fanCriticRatings = fanCriticRatings?.map { it.toRating() },
    playbackMethod = playbackMethod?.toStreamKind(),
    audioDescribed = audioDescribed,
    privacyRestrictions = privacyRestrictions,
    advisory = advisory?.map { it.toCollection() },
    ageRating = ageRating?.toTag(),
    trailers = trailers?.map { it.toShortform() },
    streamPosition = streamPosition,
    matchReason = meta?.matchReason,
    queryId = meta?.queryId,
    objectId = meta?.objectId,
    gracenoteId = gracenoteId,
    gracenoteSeriesId = gracenoteSeriesId,
    deviceAvailabilities = deviceAvailabilities?.map { it.toField() },
    isKidsContent = isKidsContent,
    badging = badging?.toGroup(),
    assetCampaign = assetCampaign?.toCarousel(),
    facts = facts?.map { it.toTag() },
    styleMap = styleMap,
    hideOfferEnd = hideOfferEnd ?: false
)
