package app.mapper5

import app.catalog2.ContentType2
import app.catalog2.Season
import dto.SeasonDto

/**
 * Classification takes only the first entry and is null when the list is empty or absent, while
 * genreList and images become empty rather than null. Fields the DTO does not carry are null.
 */
fun SeasonDto.toSeason(): Season {
    // The DTO carries no pagination total, so the episode count is left null rather than taken
    // from the episodes mapped here, which may be only one page; placement tags stay null when
    // absent, unlike the other lists.
    return Season(
        id = id,
        type = ContentType2.Season,
        title = attributes.title,
        slug = attributes.slug,
        sectionNavigation = attributes.sectionNavigation,
        classification = attributes.classification?.firstOrNull(),
        genres = null,
        genreList = attributes.genreList?.map { ArtworkMapper.map(it) }.orEmpty(),
        images = attributes.images?.map { LabelMapper.map(it) }.orEmpty(),
        ottCertificate = attributes.ottCertificate,
        description = null,
        synopsis = attributes.synopsis.orEmpty(),
        channel = attributes.channel?.toTheme(),
        episodes = relationships?.items?.data?.map { EpisodeMapper.map(it) }.orEmpty(),
        formats = attributes.formats?.let { ImageSetMapper2.mergeImages(it) },
        number = attributes.seasonNumber,
        seasonId = attributes.seasonId,
        seasonUuid = attributes.seasonUuid,
        seriesId = attributes.seriesId,
        providerSeriesId = attributes.providerSeriesId ?: "",
        providerSeasonId = attributes.providerSeasonId,
        seriesName = attributes.seriesName,
        renderHint = null,
        ratingPercentage = null,
        placementTags = attributes.placementTags?.map { it.toLink() },
        contentSegments = attributes.contentSegments,
        episodeCount = null,
        styleMap = styleMap,
    )
}
