package app.mapping3

import app.shortform.SeasonDto
import model.ContentType
import app.catalog2.Season

/**
 * genreList and credits are mapped without null checks, so they must be present, while the other
 * lists stay null when missing. The content type is always Season.
 */
fun SeasonDto.toSeason() = Season(
    id,
    ContentType.Season,
    title,
    slug,
    sectionNavigation,
    seriesId,
    images?.map { it.toImage() },
    genreList.map { it.toRowModel() },
    credits.map { it.toCredit() },
    seriesTitle,
    description,
    synopsis,
    channel?.toCollectionModel(),
    episodes?.map { it.toEpisode() },
    creditsGroup?.toCreditsGroup(),
    seasonNumber,
    ageRatingLabel,
    availability,
    contentProvider,
    brand,
    badgeText,
    trailerId,
    video?.toVideo(),
    averageRating,
    segments?.map { it.toSegment() },
    tags,
    episodeCount,
    externalId
)
