package app.downloads

import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.downloads.model.DownloadItem
import markers.SkipIntroMarkers
import streams.StreamType

/**
 * mediaId is always empty. With null metadata, duration becomes 0, provider ids become empty
 * strings, and endCreditsSeekTime becomes Long.MAX_VALUE, beyond any playback position.
 * Series-only fields stay null unless the metadata is SeriesMetadata. providerSeriesId falls back
 * to an empty string, while parentId, read from the same source, stays null.
 */
@Suppress("ComplexMethod")
fun DownloadItem.toVideoMetaData() = VideoMetaData(
    descriptionShort = metadata?.shortSynopsis,
    advisories = metadata?.advisories?.toCollection(ArrayList()),
    id = getContentId(),
    mediaId = "",
    certificate = metadata?.certificate,
    durationInMilliseconds = metadata?.duration?.toMillis() ?: 0L,
    dynamicContentRatings = metadata?.dynamicContentRatings?.toCollection(ArrayList()),
    endPointUrl = metadata?.endpoint,
    episodeNumber = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.episodeNumber?.toString(),
    providerEpisodeId = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.episodeName,
    parentTitle = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesName,
    providerSeriesId = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.providerSeriesId ?: "",
    providerVariantId = metadata?.providerVariantId ?: "",
    seasonNumber = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seasonNumber?.toString(),
    parentId = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.providerSeriesId,
    parentCaption = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesCaption,
    skipIntroMarkers = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.skipIntroMarkers?.let {
        // Each missing marker value becomes -1.
        SkipIntroMarkers(
            providerVariantId = it.providerVariantId ?: -1,
            creditStartPosition = it.titleArtUrl ?: -1,
            recapStartPosition = it.seekPointRecap ?: -1,
            skipRecapEndPosition = it.nodeId ?: -1,
            skipNextEpisodePosition = it.advisories ?: -1,
            appNavigationTruncationStartPosition = it.contentSegments ?: -1,
            maxDuration = it.isKidsContent() ?: -1
        )
    },
    endCreditsSeekTime = metadata?.startOfCredits ?: Long.MAX_VALUE,
    streamType = StreamType.DOWNLOADS,
    audienceUrn = metadata?.targetAudience,
    consumerServerName = metadata?.title,
)
