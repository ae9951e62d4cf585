package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.SectionType
import app.catalog2.Series
import app.mapper5.toRenderHint

/**
 * Arguments are positional, so their order must match the Series constructor exactly. Note meta is
 * passed as match reason, query id, then object id. The content type is always Series, sampleContent is true
 * only when the flag is exactly true, so null maps to false, and the last argument is always
 * false.
 */
fun app.shortform.SeriesDto.toSeries(): Series = Series(
    id,
    ContentType2.Series,
    title,
    slug,
    smartCallToAction,
    sectionNavigation,
    classification,
    genres?.map { it.toImage() },
    genreList.map { it.toRowModel() },
    images.map { it.toCredit() },
    ottCertificate,
    collectionPdp?.let { SectionType.fromValue(it) },
    collections?.map { it.toGroup() },
    description,
    synopsis,
    synopsisLong,
    synopsisShort,
    channel?.toCollectionModel(),
    episodeCount,
    formats?.toCreditsGroup(),
    seasonCount,
    seasons?.map { it.toSeason() },
    seriesUuid,
    recommendations?.map { it.toElement() },
    latest?.map { it.toEpisode() },
    renderHint?.toRenderHint(),
    ratingPercentage,
    placementTags?.map { it.toSegment() },
    contentSegments,
    fanCriticRatings?.map { it.toRating() },
    providerSeriesId,
    trailers?.map { it.toShortform() },
    alternativeDate?.map { it.toBadge() },
    badging?.toGroup(),
    upcoming,
    isKidsContent,
    firstEpisode?.map { it.toEpisode() },
    freeEpisodes?.map { it.toEpisode() },
    freeEpisodesCount,
    meta?.matchReason,
    meta?.queryId,
    meta?.objectId,
    cast,
    reverseOrder,
    gracenoteSeriesId,
    marketingMessage,
    ageRating?.toTag(),
    assetCampaign?.toCarousel(),
    ctaSets?.mapValues { it.value.toSectionListModel() },
    ctasBucket?.mapValues { it.value.toPageSectionModel() },
    facts?.map { it.toTag() },
    sampleContent == true,
    styleMap,
    false,
)
