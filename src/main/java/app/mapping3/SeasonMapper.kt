package app.mapping3

import app.shortform.SeasonDto
import app.catalog2.ContentType2 as ContentType
import app.mapper5.toRenderHint
import app.catalog2.Season

/**
 * genreList and images are mapped without null checks, so they must be present, while the other
 * lists stay null when missing. The content type is always Season.
 */
fun SeasonDto.toSeason() = Season(
    id,
    ContentType.Season,
    title,
    slug,
    sectionNavigation,
    classification,
    genres?.map { it.toImage() },
    genreList.map { it.toRowModel() },
    images.map { it.toCredit() },
    ottCertificate,
    description,
    synopsis,
    channel?.toCollectionModel(),
    episodes?.map { it.toEpisode() },
    formats?.toCreditsGroup(),
    number,
    seasonId,
    seasonUuid,
    seriesId,
    providerSeriesId,
    providerSeasonId,
    seriesName,
    renderHint?.toRenderHint(),
    ratingPercentage,
    placementTags?.map { it.toSegment() },
    contentSegments,
    episodeCount,
    styleMap
)
