/*
 * Converts a stored download into the player's video metadata and marks it as a downloads stream.
 * Most fields come from the optional metadata. Series-only fields are read through a safe cast to
 * SeriesMetadata, so a non-series item or missing metadata leaves them null or at defaults.
 * providerSeriesId falls back to an empty string, while seriesId stays null.
 */
package app.downloads

import com.selnelix.player.model.VideoMetaData
import com.dortano.feature.downloads.model.DownloadItem
import player.model.SkipIntroMarkers
import streams.StreamType

/**
 * Each argument has its own null-safe branch, so the result still builds when metadata is null. In
 * that case the duration is 0, both provider ids are empty and startOfCredits is Long.MAX_VALUE.
 */
@Suppress("ComplexMethod")
fun DownloadItem.toVideoMetaData() = VideoMetaData(
    classification = "",
    shortDescription = metadata?.synopsis,
    advisory = metadata?.advisories?.toCollection(ArrayList()),
    contentId = contentId.value,
    certificate = metadata?.certificate,
    durationInMilliseconds = metadata?.duration?.toMillis() ?: 0L,
    dynamicContentRatings = metadata?.dynamicContentRatings?.toCollection(ArrayList()),
    endpoint = metadata?.endpoint,
    episode = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.episodeNumber?.toString(),
    episodeName = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.episodeName,
    seriesName = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seriesName,
    providerSeriesId = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.providerSeriesId ?: "",
    providerVariantId = metadata?.providerVariantId ?: "",
    season = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.seasonNumber?.toString(),
    seriesId = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.providerSeriesId,
    skipIntroMarkers = (metadata as? DownloadItem.DownloadMetadata.SeriesMetadata)?.skipIntroMarkers?.let {
        // This is built only when series metadata carries markers, and each missing marker becomes
        // -1. If there are no markers at all, skipIntroMarkers stays null.
        SkipIntroMarkers(
            hideSkipRecap = it.hideSkipRecap ?: -1,
            startOfRecap = it.startOfRecap ?: -1,
            seekPointRecap = it.seekPointRecap ?: -1,
            startOfIntro = it.startOfIntro ?: -1,
            startOfCredits = it.startOfCredits ?: -1,
            seekPointIntro = it.seekPointIntro ?: -1,
            hideSkipIntro = it.hideSkipIntro ?: -1
        )
    },
    startOfCredits = metadata?.startOfCredits ?: Long.MAX_VALUE,
    streamType = StreamType.DOWNLOADS,
    targetAudience = metadata?.targetAudience,
    title = metadata?.title,
)
