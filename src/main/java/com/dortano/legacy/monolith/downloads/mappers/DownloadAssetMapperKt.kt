package com.dortano.legacy.monolith.downloads.mappers

import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.feature.downloads.ui.helpers.getStatusLabel
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.labels.Labels
import playermodel.SkipIntroMarkers
import streams.StreamType

/**
 * Returns null for any metadata other than series or movie, so callers must drop those items.
 */
fun DownloadItem.toCollectionAssetUiModel(
    labels: Labels,
): CollectionAssetUiModel? = when (metadata) {
    // Map series information to CollectionAssetUiModel
    is DownloadItem.Metadata.SeriesMetadata -> CollectionAssetUiModel(
        contentId = contentId,
        providerVariantId = (metadata as DownloadItem.Metadata.SeriesMetadata).providerVariantId,
        images = Images(
            tileUrl = (metadata as DownloadItem.Metadata.SeriesMetadata).imageUrl.orEmpty(),
            titleArt = (metadata as DownloadItem.Metadata.SeriesMetadata).titleArtUrl
                ?: (metadata as DownloadItem.Metadata.SeriesMetadata).seriesTitleArtUrl,
        ),
        pdpEndpoint = (metadata as DownloadItem.Metadata.SeriesMetadata).pdpEndpoint,
        endpoint = (metadata as DownloadItem.Metadata.SeriesMetadata).endpoint,
        parentalRating = (metadata as DownloadItem.Metadata.SeriesMetadata).certificate,
        seriesName = (metadata as DownloadItem.Metadata.SeriesMetadata).seriesName,
        episodeName = (metadata as DownloadItem.Metadata.SeriesMetadata).episodeName,
        synopsis = (metadata as DownloadItem.Metadata.SeriesMetadata).synopsis,
        title = (metadata as DownloadItem.Metadata.SeriesMetadata).title,
        subtitle = (metadata as DownloadItem.Metadata.SeriesMetadata).subtitle,
        size = formattedSize,
        skipIntroMarkers = (metadata as DownloadItem.Metadata.SeriesMetadata).skipIntroMarkers?.let {
            // Every absent skip-intro marker becomes -1, so a consumer cannot tell a missing value
            // from a stored -1.
            SkipIntroMarkers(
                providerVariantId = it.providerVariantId ?: -1,
                hideSkipIntro = it.hideSkipIntro ?: -1,
                seekPointRecap = it.seekPointRecap ?: -1,
                nodeId = it.nodeId ?: -1,
                advisories = it.advisories ?: -1,
                contentSegments = it.contentSegments ?: -1,
                isKidsContent = it.isKidsContent ?: -1,
            )
        },
        seriesId = (metadata as DownloadItem.Metadata.SeriesMetadata).providerSeriesId,
        showStartOfCredits = (metadata as DownloadItem.Metadata.SeriesMetadata).startOfCredits,
        episodeNumber = (metadata as DownloadItem.Metadata.SeriesMetadata).episodeNumber,
        streamType = StreamType.DOWNLOADS,
        seasonNumber = (metadata as DownloadItem.Metadata.SeriesMetadata).seasonNumber,
        labelText = getStatusLabel(this, labels),
        description = (metadata as DownloadItem.Metadata.SeriesMetadata).description,
        durationInMilliseconds = (metadata as DownloadItem.Metadata.SeriesMetadata).duration?.toMillis(),
        providerSeriesId = (metadata as DownloadItem.Metadata.SeriesMetadata).providerSeriesId,
        dynamicContentRatings = (metadata as DownloadItem.Metadata.SeriesMetadata).dynamicContentRatings,
        advisory = (metadata as DownloadItem.Metadata.SeriesMetadata).advisories,
        targetAudience = (metadata as DownloadItem.Metadata.SeriesMetadata).targetAudience,
        year = (metadata as DownloadItem.Metadata.SeriesMetadata).year,
        nodeId = (metadata as DownloadItem.Metadata.SeriesMetadata).nodeId.orEmpty(),
        uuid = (metadata as DownloadItem.Metadata.SeriesMetadata).uuid.orEmpty(),
        contentSegments = (metadata as DownloadItem.Metadata.SeriesMetadata).contentSegments,
        type = ContentType.TYPE_ASSET_EPISODE,
        videoId = (metadata as DownloadItem.Metadata.SeriesMetadata).videoId,
        isDownloadable = true,
    )

    is DownloadItem.Metadata.MovieMetadata -> CollectionAssetUiModel(
        contentId = contentId,
        providerVariantId = (metadata as DownloadItem.Metadata.MovieMetadata).providerVariantId,
        images = Images(
            tileUrl = (metadata as DownloadItem.Metadata.MovieMetadata).imageUrl.orEmpty(),
            titleArt = (metadata as DownloadItem.Metadata.MovieMetadata).titleArtUrl,
        ),
        endpoint = (metadata as DownloadItem.Metadata.MovieMetadata).endpoint,
        parentalRating = (metadata as DownloadItem.Metadata.MovieMetadata).certificate,
        title = (metadata as DownloadItem.Metadata.MovieMetadata).title,
        showStartOfCredits = (metadata as DownloadItem.Metadata.MovieMetadata).startOfCredits,
        size = formattedSize,
        streamType = StreamType.DOWNLOADS,
        labelText = getStatusLabel(this, labels),
        description = (metadata as DownloadItem.Metadata.MovieMetadata).description,
        durationInMilliseconds = (metadata as DownloadItem.Metadata.MovieMetadata).duration?.toMillis(),
        dynamicContentRatings = (metadata as DownloadItem.Metadata.MovieMetadata).dynamicContentRatings,
        advisory = (metadata as DownloadItem.Metadata.MovieMetadata).advisories,
        targetAudience = (metadata as DownloadItem.Metadata.MovieMetadata).targetAudience,
        year = (metadata as DownloadItem.Metadata.MovieMetadata).year,
        nodeId = (metadata as DownloadItem.Metadata.MovieMetadata).nodeId.orEmpty(),
        uuid = (metadata as DownloadItem.Metadata.MovieMetadata).uuid.orEmpty(),
        contentSegments = (metadata as DownloadItem.Metadata.MovieMetadata).contentSegments,
        type = ContentType.TYPE_ASSET_PROGRAMME,
        videoId = (metadata as DownloadItem.Metadata.MovieMetadata).videoId,
        isDownloadable = true,
    )

    else -> null
}
