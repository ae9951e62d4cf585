/*
 * Builds catalog content items from binge asset DTOs. toContentItem routes on the DTO type to one
 * of three builders, and each builder copies the shared fields and converts nested DTOs through
 * the ModelConverters extensions. Nested values such as duration, ratings and badging stay null
 * when absent. Missing provider strings become empty strings.
 */
package app.mapper2

import app.catalog2.ContentItem
import app.catalog2.Episode
import app.catalog2.Programme
import app.catalog2.Series
import binge.dto.AssetType
import binge.dto.BingeAssetDto

fun BingeAssetDto.toContentItem(): ContentItem? {
    // Any type other than Programme, Series or Episode gives null rather than an error.
    return when (type) {
        AssetType.Programme -> toProgramme()
        AssetType.Series -> toSeries()
        AssetType.Episode -> toEpisode()
        else -> null
    }
}

/**
 * episodeUuid is taken from providerId. videoMinutesId is the duration's minute count as text, so
 * a 90-minute duration gives "90"; it is null when either duration or its accessor is null.
 */
fun BingeAssetDto.toProgramme(): Programme {
    return Programme(
        id = assetId,
        type = app.catalog2.ContentType.Programme,
        title = this.title,
        referTitle = classification,
        genre = genreList.map { it.toCreditGroups() },
        tags = images.map { it.toTagItem() },
        duration = duration?.toDurations(),
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        episodeUuid = providerId,
        videoMinutesId = duration?.duration()?.toMinutes()?.toString(),
        flagsInfo = renderHint.toFlagsInfo(),
        variantId = providerVariantId.orEmpty(),
        fanCriticRatings = fanCriticRatings?.map { it.toContributor() },
        badgingImages = ageRating.toImages(),
        playbackTags = badging?.toPlayback()
    )
}

/**
 * Series carries no duration. channelLogo is filled from providerSeriesId, so an absent id gives
 * an empty string.
 */
fun BingeAssetDto.toSeries(): Series {
    return Series(
        id = assetId,
        type = app.catalog2.ContentType.Series,
        title = this.title,
        referTitle = classification,
        genre = genreList.map { it.toCreditGroups() },
        tags = images.map { it.toTagItem() },
        seasonCount = seasonCount,
        seriesUuid = seriesUuid,
        flagsInfo = renderHint.toFlagsInfo(),
        fanCriticRatings = fanCriticRatings?.map { it.toContributor() },
        badgingImages = ageRating.toImages(),
        channelLogo = providerSeriesId.orEmpty(),
        playbackTags = badging?.toPlayback()
    )
}

/**
 * videoKeyId comes from providerSeriesId and seriesTitle from seriesName. Unlike the other two
 * builders, no referTitle is set.
 */
fun BingeAssetDto.toEpisode(): Episode {
    return Episode(
        id = assetId,
        type = app.catalog2.ContentType.Episode,
        title = this.title,
        genre = genreList.map { it.toCreditGroups() },
        tags = images.map { it.toTagItem() },
        duration = duration?.toDurations(),
        programmeUuid = programmeUuid,
        seriesUuid = seriesUuid,
        episodeUuid = providerId,
        videoKeyId = providerSeriesId.orEmpty(),
        videoMinutesId = duration?.duration()?.toMinutes()?.toString(),
        episodeTitle = episodeTitle,
        episodeNumber = episodeNumber,
        seasonNumber = seasonNumber,
        seriesTitle = seriesName,
        flagsInfo = renderHint.toFlagsInfo(),
        variantId = providerVariantId.orEmpty(),
        fanCriticRatings = fanCriticRatings?.map { it.toContributor() },
        badgingImages = ageRating.toImages(),
        playbackTags = badging?.toPlayback()
    )
}
