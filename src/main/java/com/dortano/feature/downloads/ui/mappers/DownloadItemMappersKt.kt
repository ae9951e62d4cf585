package com.dortano.feature.downloads.ui.mappers

import bookmark.Bookmarks
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.DownloadItem.ContentId
import com.dortano.feature.downloads.model.DownloadItemUtils
import download.DownloadAssetState
import app.download.DownloadEpisodeTileUiModel
import app.download.DownloadMovieTileUiModel
import app.download.DownloadSeriesTileUiModel
import app.download.DownloadTileUiModel
import kotlin.time.toKotlinDuration
import ui.common.AgeRatingUiModel

// Watched share of the item's duration; null unless the item is downloaded and both values are known.
private fun DownloadItem.getProgressPercent(bookmarks: Bookmarks): Float? {
    // Progress is shown only for completed downloads. Any other state yields no progress bar.
    if (state != DownloadItem.DownloadState.Downloaded) return null
    val itemMetadata = metadata ?: return null
    val variantId = itemMetadata.providerVariantId ?: return null
    val progress = bookmarks.getPosition(variantId) ?: return null
    val duration = itemMetadata.duration?.toKotlinDuration() ?: return null
    // Produces a fraction rather than a percentage, e.g. 1,800,000 ms watched of 3,600,000 ms
    // gives 50 / 100 = 0.5. Float division means a zero duration yields Infinity or NaN rather
    // than throwing, and a position past the end gives a value above 1.
    return progress.inWholeMilliseconds * 100f / duration.inWholeMilliseconds / 100f
}

private fun List<DownloadItem>.getSeriesSizeText(seriesId: String): String {
    return DownloadItemUtils.formatBytes(sumOf {
        // Sums over the whole receiver list, so the total counts every episode of the series, not
        // only the single tile kept by distinctBy.
        if (((it.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesId) == seriesId) it.availableDownloadSizeKb else 0L
    })
}

private fun DownloadItem.DownloadMetadata.toRatingUiModel() = AgeRatingUiModel(
    certificate = certificate,
    pictogramUrl = targetAudience?.pictogram,
)

private fun DownloadItem.DownloadMetadata.SeriesMetadata.toSeriesImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    unfocused = seriesTitleArtUrl,
    placeholder = listOfNotNull(imageUrl)
)

private fun DownloadItem.DownloadMetadata.toMovieImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    unfocused = titleArtUrl,
    placeholder = listOfNotNull(imageUrl)
)

private fun DownloadItem.DownloadMetadata.SeriesMetadata.toEpisodeImageModel() = DownloadTileUiModel.BackgroundImageUrl(
    unfocused = titleArtUrl,
    placeholder = listOfNotNull(imageUrl)
)

suspend fun List<DownloadItem>.toEpisodesUiModel(
    bookmarks: Bookmarks,
    getAssetState: suspend (DownloadItem) -> DownloadAssetState
): List<DownloadEpisodeTileUiModel> = mapNotNull {
    when (val metadata = it.metadata) {
        is DownloadItem.DownloadMetadata.SeriesMetadata -> DownloadEpisodeTileUiModel(
            id = DownloadTileUiModel.Id(it.contentId),
            imageUrl = metadata.toEpisodeImageModel(),
            size = it.formattedSize.orEmpty(),
            state = getAssetState(it),
            seriesTitle = metadata.episodeName.orEmpty(),
            description = metadata.synopsis,
            progressPercent = it.getProgressPercent(bookmarks),
            duration = metadata.durationText.orEmpty(),
            episode = metadata.episodeNumber ?: 0,
            season = metadata.seasonNumber ?: 0,
            ageRatingUiModel = metadata.toRatingUiModel(),
        )

        is DownloadItem.DownloadMetadata.MovieMetadata -> null
        // Items without metadata cannot be rendered, so they are skipped.
        null -> null
    }
}

suspend fun List<DownloadItem>.toMoviesAndSeriesUiModel(
    showMoreOptionsFeatureFlag: Boolean,
    getAssetState: suspend (DownloadItem) -> DownloadAssetState
): List<DownloadTileUiModel> = sortedByDescending { it.downloadDate }
    .distinctBy {
        // One tile per movie and one tile per series, newest download first
        when (val metadata = it.metadata) {
            is DownloadItem.DownloadMetadata.MovieMetadata -> ContentId(it.contentId)
            is DownloadItem.DownloadMetadata.SeriesMetadata -> metadata.seriesId
            // Items with no metadata and series with no seriesId all share the null key, so only
            // the newest of them survives here, and mapNotNull then drops it.
            null -> null
        }
    }
    .mapNotNull {
        when (val metadata = it.metadata) {
            is DownloadItem.DownloadMetadata.MovieMetadata -> DownloadMovieTileUiModel(
                id = DownloadTileUiModel.Id(it.contentId),
                state = getAssetState(it),
                imageUrl = metadata.toMovieImageModel(),
                title = metadata.title.orEmpty(),
                duration = metadata.durationText.orEmpty(),
                showMoreOptionsFeatureFlag = showMoreOptionsFeatureFlag,
                ageRatingUiModel = metadata.toRatingUiModel(),
                size = it.formattedSize.orEmpty()
            )

            is DownloadItem.DownloadMetadata.SeriesMetadata -> {
                // A series tile needs a seriesId to group by, so one without it is dropped.
                val seriesId = metadata.seriesId ?: return@mapNotNull null
                DownloadSeriesTileUiModel(
                    id = DownloadTileUiModel.Id(it.contentId),
                    imageUrl = metadata.toSeriesImageModel(),
                    title = metadata.seriesName.orEmpty(),
                    size = getSeriesSizeText(seriesId),
                    seriesId = seriesId,
                    episodesCount = count { item -> (item.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesId == metadata.seriesId },
                )
            }

            null -> null
        }
    }
