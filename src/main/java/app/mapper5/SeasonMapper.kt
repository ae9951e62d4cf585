package app.mapper5

import app.catalog.ContentType
import app.catalog2.Season
import dto.SeasonDto

/**
 * Genre takes only the first entry and is null when the list is empty or absent, while list fields
 * become empty rather than null.
 */
fun SeasonDto.toSeason(): Season {
    // Episode count comes from pagination total, not from the episodes mapped here, which may be
    // only one page; placement tags stay null when absent, unlike the other lists.
    return Season(
        id = id,
        contentType = ContentType.Season,
        genre = attributes.genres?.firstOrNull(),
        slug = attributes.slug,
        channelName = attributes.channelName,
        genreList = attributes.genreList?.map { it.map() }.orEmpty(),
        images = attributes.images?.map { it.map() }.orEmpty(),
        name = attributes.title,
        description = attributes.description,
        theme = attributes.channel?.toTheme(),
        contentSegments = relationships?.episodes?.data?.map { it.toEpisode() }.orEmpty(),
        styleMap = attributes.styleMap?.toStyleMap(),
        number = attributes.number,
        seasonId = attributes.seasonId,
        seriesId = attributes.seriesId,
        uuidSeason = attributes.seasonUuid,
        synopsis = attributes.synopsis.orEmpty(),
        ottCertificate = attributes.ottCertificate,
        seriesName = attributes.seriesName,
        providerSeriesId = attributes.providerSeriesId,
        placementTags = attributes.placementTags?.map { it.map() },
        privacyRestrictions = attributes.privacyRestrictions,
        episodeCount = meta.pagination?.total,
        ratingPercentage = ratingPercentage,
    )
}
