/*
 * Converts a stored download into the UI model used by collection tiles, choosing fields by the
 * type of its metadata. Series metadata produces an episode asset and movie metadata a programme
 * asset. Any other metadata, null included, produces null. Both results fix the stream type to
 * downloads and mark the asset downloadable. Size and status label come from the item itself
 * rather than from its metadata.
 */
package com.dortano.legacy.monolith.downloads.mappers

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.model.formattedSize
import com.dortano.feature.downloads.ui.helpers.getStatusLabel
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.labels.Labels
import player.model.SkipIntroMarkers
import streams.StreamType

/**
 * Each field casts metadata again to the type the branch already matched. Null values become empty
 * for the tile URL, nodeId, uuid and contentSegments. Duration stays null when absent and
 * otherwise becomes milliseconds. The series branch falls back from titleArtUrl to
 * seriesTitleArtUrl, and it copies providerSeriesId into both seriesId and providerSeriesId. The
 * movie branch passes no pdpEndpoint, series or episode fields, or skip markers. Callers must
 * handle the null result for unrecognised metadata.
 */
fun DownloadItem.toCollectionAssetUiModel(
    labels: Labels,
): CollectionAssetUiModel? = when (metadata) {
    // Map series information to CollectionAssetUiModel
    is DownloadItem.DownloadMetadata.SeriesMetadata -> CollectionAssetUiModel(
        contentId = contentId.value,
        providerVariantId = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).providerVariantId,
        images = Images(
            tileUrl = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).imageUrl.orEmpty(),
            titleArtUrl = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).titleArtUrl
                ?: (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).seriesTitleArtUrl,
        ),
        pdpEndpoint = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).pdpEndpoint,
        endpoint = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).endpoint,
        parentalRating = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).certificate,
        seriesName = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).seriesName,
        episodeName = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).episodeName,
        synopsis = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).synopsis,
        title = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).title,
        size = formattedSize,
        skipIntroMarkers = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).skipIntroMarkers?.let {
            // Markers are built only when the series metadata has skip markers; otherwise the
            // field is null. Each missing marker becomes -1, so a null startOfIntro with
            // startOfCredits 1200 gives -1 and 1200. showStartOfCredits is filled separately from
            // the metadata's own startOfCredits.
            SkipIntroMarkers(
                hideSkipRecap = it.hideSkipRecap ?: -1,
                hideSkipIntro = it.hideSkipIntro ?: -1,
                seekPointRecap = it.seekPointRecap ?: -1,
                startOfRecap = it.startOfRecap ?: -1,
                startOfIntro = it.startOfIntro ?: -1,
                startOfCredits = it.startOfCredits ?: -1,
                seekPointIntro = it.seekPointIntro ?: -1,
            )
        },
        seriesId = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).providerSeriesId,
        showStartOfCredits = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).startOfCredits,
        episodeNumber = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).episodeNumber,
        streamType = StreamType.DOWNLOADS,
        seasonNumber = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).seasonNumber,
        labelText = getStatusLabel(labels),
        durationInMilliseconds = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).duration?.toMillis(),
        providerSeriesId = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).providerSeriesId,
        dynamicContentRatings = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).dynamicContentRatings,
        advisory = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).advisories,
        targetAudience = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).targetAudience,
        nodeId = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).nodeId.orEmpty(),
        uuid = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).uuid.orEmpty(),
        contentSegments = (metadata as DownloadItem.DownloadMetadata.SeriesMetadata).contentSegments.orEmpty(),
        type = ContentType.TYPE_ASSET_EPISODE,
        isDownloadable = true,
    )

    is DownloadItem.DownloadMetadata.MovieMetadata -> CollectionAssetUiModel(
        contentId = contentId.value,
        providerVariantId = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).providerVariantId,
        images = Images(
            tileUrl = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).imageUrl.orEmpty(),
            titleArtUrl = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).titleArtUrl,
        ),
        endpoint = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).endpoint,
        parentalRating = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).certificate,
        title = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).title,
        showStartOfCredits = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).startOfCredits,
        size = formattedSize,
        streamType = StreamType.DOWNLOADS,
        labelText = getStatusLabel(labels),
        durationInMilliseconds = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).duration?.toMillis(),
        dynamicContentRatings = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).dynamicContentRatings,
        advisory = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).advisories,
        targetAudience = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).targetAudience,
        nodeId = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).nodeId.orEmpty(),
        uuid = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).uuid.orEmpty(),
        contentSegments = (metadata as DownloadItem.DownloadMetadata.MovieMetadata).contentSegments.orEmpty(),
        type = ContentType.TYPE_ASSET_PROGRAMME,
        isDownloadable = true,
    )

    else -> null
}
