/*
 * Turns download items into tile UI models for the downloads screen. One entry point makes an
 * episode tile for each series item, and the other makes one tile per movie and one per series.
 * Both share private helpers for the image, the age rating, the watch progress and the summed
 * series size. The suspend `getAssetState` callback runs once for each tile it builds, in list
 * order.
 */
package com.dortano.feature.downloads.ui.mappers

import bookmarks.Bookmark2 as Bookmarks
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.feature.downloads.model.formatBytes
import com.dortano.feature.downloads.model.formattedSize
import app.download.DownloadState
import app.download.DownloadEpisodeTileUiModel
import app.download.DownloadMovieTileUiModel
import app.download.DownloadSeriesTileUiModel
import app.download.DownloadTileUiModel
import kotlin.time.toKotlinDuration
import ui.common.AgeRatingUiModel

// Watched share of the item's duration; null unless the item is downloaded and both values are known.
private fun DownloadItem.getProgressPercent(bookmarks: Bookmarks): Float? {
    // Progress is only reported for finished downloads; items still queued or downloading get no
    // bar.
    if (state != DownloadItem.DownloadState.Downloaded) return null
    val itemMetadata = metadata ?: return null
    val variantId = itemMetadata.providerVariantId ?: return null
    val progress = bookmarks.getByProviderVariantId(variantId) ?: return null
    val duration = itemMetadata.duration?.toKotlinDuration() ?: return null
    // Multiplying by 100f and then dividing by 100f leaves a fraction, not a percentage: 30
    // minutes watched of 60 gives 1800000 * 100 / 3600000 = 50, then 0.5.
    return progress.inWholeMilliseconds * 100f / duration.inWholeMilliseconds / 100f
}

/**
 * Adds up `availableDownloadSizeKb` for every item whose series id matches and formats the total;
 * non-series items count as 0, so an empty list formats a total of 0.
 */
private fun List<DownloadItem>.getSeriesSizeText(seriesId: String): String {
    return (sumOf {
        if (((it.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesId) == seriesId) it.availableDownloadSizeKb else 0L
    }.formatBytes()).orEmpty()
}

private fun DownloadItem.DownloadMetadata.toRatingUiModel() = AgeRatingUiModel(
    display = certificate,
    pictogram = targetAudience?.pictogram,
)

/**
 * Series tiles prefer the series title art; `imageUrl` is a fallback only when it is non-null.
 */
private fun DownloadItem.DownloadMetadata.SeriesMetadata.toSeriesImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    url = seriesTitleArtUrl,
    fallbackUrls = listOfNotNull(imageUrl)
)

private fun DownloadItem.DownloadMetadata.toMovieImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    url = titleArtUrl,
    fallbackUrls = listOfNotNull(imageUrl)
)

/**
 * Episode tiles use the episode's own title art rather than the series art.
 */
private fun DownloadItem.DownloadMetadata.SeriesMetadata.toEpisodeImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    url = titleArtUrl,
    fallbackUrls = listOfNotNull(imageUrl)
)

/**
 * Keeps the input order and drops movies and items without metadata; a missing episode or season
 * number becomes 0.
 */
suspend fun List<DownloadItem>.toEpisodesUiModel(
    bookmarks: Bookmarks,
    getAssetState: suspend (DownloadItem) -> DownloadState
): List<DownloadEpisodeTileUiModel> = mapNotNull {
    when (val metadata = it.metadata) {
        is DownloadItem.DownloadMetadata.SeriesMetadata -> DownloadEpisodeTileUiModel(
            id = DownloadTileUiModel.Id(it.contentId.value),
            backgroundImageUrl = metadata.toEpisodeImageModel(),
            size = it.formattedSize.orEmpty(),
            state = getAssetState(it),
            title = metadata.episodeName.orEmpty(),
            description = metadata.synopsis,
            progress = it.getProgressPercent(bookmarks),
            duration = metadata.durationText.orEmpty(),
            episode = metadata.episodeNumber ?: 0,
            season = metadata.seasonNumber ?: 0,
            ageRating = metadata.toRatingUiModel(),
        )

        is DownloadItem.DownloadMetadata.MovieMetadata -> null
        null -> null
    }
}

suspend fun List<DownloadItem>.toMoviesAndSeriesUiModel(
    showMoreOptionsFeatureFlag: Boolean,
    getAssetState: suspend (DownloadItem) -> DownloadState
): List<DownloadTileUiModel> = sortedByDescending { it.validFrom }
    .distinctBy {
        // One tile per movie and one tile per series, newest download first
        when (val metadata = it.metadata) {
            is DownloadItem.DownloadMetadata.MovieMetadata -> it.contentId
            is DownloadItem.DownloadMetadata.SeriesMetadata -> metadata.seriesId
            // Items with no metadata and series with a null `seriesId` all share the key null, so
            // only the newest of them survives here.
            null -> null
        }
    }
    .mapNotNull {
        when (val metadata = it.metadata) {
            is DownloadItem.DownloadMetadata.MovieMetadata -> DownloadMovieTileUiModel(
                id = DownloadTileUiModel.Id(it.contentId.value),
                state = getAssetState(it),
                backgroundImageUrl = metadata.toMovieImageModel(),
                title = metadata.title.orEmpty(),
                duration = metadata.durationText.orEmpty(),
                moreOptions = showMoreOptionsFeatureFlag,
                ageRating = metadata.toRatingUiModel(),
                size = it.formattedSize.orEmpty()
            )

            is DownloadItem.DownloadMetadata.SeriesMetadata -> {
                // A series tile needs its id, so the survivor with a null `seriesId` is dropped.
                val seriesId = metadata.seriesId ?: return@mapNotNull null
                // `count` and `getSeriesSizeText` run on the whole receiver list, not the
                // deduplicated one, so they cover every download of the series; the tile id is the
                // newest episode's content id.
                DownloadSeriesTileUiModel(
                    id = DownloadTileUiModel.Id(it.contentId.value),
                    backgroundImageUrl = metadata.toSeriesImageModel(),
                    title = metadata.seriesName.orEmpty(),
                    size = getSeriesSizeText(seriesId),
                    seriesId = seriesId,
                    episodes = count { item -> (item.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesId == metadata.seriesId },
                )
            }

            null -> null
        }
    }
