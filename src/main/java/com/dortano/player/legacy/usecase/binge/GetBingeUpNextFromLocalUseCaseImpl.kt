package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import app.provider.Provider2
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.common.Images
import com.dortano.feature.downloads.DownloadRepository
import com.dortano.feature.downloads.model.DownloadItem
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.model.sessionitem.HudMetadata
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import playback.mode.PlaybackMode
import player.model.SkipIntroMarkers
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Builds the "up next" item for offline playback by picking the next episode of the current
 * download from the local downloads list.
 */
@Instrumented
class GetBingeUpNextFromLocalUseCaseImpl(
    private val downloadManager: DownloadRepository,
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val configs: Provider2,
) : GetBingeUpNextFromLocalUseCase {

    /**
     * True only when every field below is non-null, the series id matches, the season is the same
     * and the episode number is exactly one higher. For example, S2E5 matches S2E6 but not S3E1,
     * so crossing into a new season never yields a match.
     */
    private fun DownloadItem.matchesSeriesEpisode(assetMetadata: AssetMetadata): Boolean {
        val assetSeries = assetMetadata.seriesMetadata ?: return false
        val candidateMeta = metadata as? DownloadItem.DownloadMetadata.SeriesMetadata ?: return false
        val providerSeriesId = candidateMeta.providerSeriesId ?: return false
        val seasonNumber = candidateMeta.seasonNumber ?: return false
        val episodeNumber = candidateMeta.episodeNumber ?: return false
        val currentSeason = assetSeries.seasonNumber ?: return false
        val currentEpisode = assetSeries.episodeNumber ?: return false
        return providerSeriesId == assetSeries.seriesId &&
            seasonNumber == currentSeason &&
            episodeNumber == currentEpisode + 1
    }

    /**
     * Emits exactly one Result and completes, because both sources are read once with first()
     * rather than observed.
     */
    override fun invoke(): Flow<Result<NextUp, Throwable>> = flow {
        // Any session item that isn't a download, or no item at all, is reported as
        // NoDownloadsException.
        val currentItem = coreSessionItemRepository.observeCurrentCoreSessionItem().first()
            as? CoreSessionItem.CoreDownloadSessionItem

        if (currentItem == null) {
            emit(Result.Failure(BingeUpNextException.NoDownloadsException()))
            return@flow
        }

        val downloadItems = downloadManager.observeDownloads().first()
        // If several downloads match, the first one in repository order wins.
        val nextEpisode = downloadItems.firstOrNull { it.matchesSeriesEpisode(currentItem.assetMetadata2) }

        if (nextEpisode == null) {
            emit(Result.Failure(BingeUpNextException.NotDownloadedException()))
            return@flow
        }

        // A match that is still queued, downloading or failed is reported separately from a
        // missing match, so callers can tell the two cases apart.
        if (nextEpisode.state != DownloadItem.DownloadState.Downloaded) {
            emit(Result.Failure(BingeUpNextException.IncompleteDownloadException()))
            return@flow
        }

        // This cast always succeeds, since matchesSeriesEpisode only accepts SeriesMetadata. The
        // nullable chain below just satisfies the type system.
        val nextMeta = nextEpisode.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata
        val nextImage = Images(
            card16x9Url = nextMeta?.imageUrl ?: "",
            tvBrandingUrl = nextMeta?.titleArtUrl,
            tile16x9Url = nextMeta?.imageUrl,
        )
        // The countdown comes from the current config on every call, so a config change applies to
        // the next invocation.
        val nextItem = nextEpisode.toDownloadSessionItem()
        val countdown: Duration = configs.get().bingeCountdownMillis.toDuration(DurationUnit.MILLISECONDS)

        emit(
            Result.Success(
                NextUp.Item(
                    title = nextMeta?.episodeName,
                    subtitle = nextMeta?.seasonEpisode,
                    images = nextImage,
                    requiresCapping = false,
                    countdownDuration = countdown,
                    seasonNumber = nextMeta?.seasonNumber,
                    episodeNumber = nextMeta?.episodeNumber,
                    seriesChannelId = nextMeta?.providerSeriesId,
                    parentTitle = nextMeta?.seriesName,
                    duration = nextMeta?.durationText,
                    providerVariantId = nextMeta?.providerSeriesId ?: nextMeta?.providerVariantId,
                    seriesId = nextMeta?.seriesId,
                    episodeId = nextMeta?.nodeId,
                    contentType = "series",
                    playerAsset = nextItem,
                    skipCredits = true,
                ),
            ),
        )
    }

    /**
     * Maps download metadata onto a playable session item. Series metadata produces a TvShowVod
     * HUD, and anything else, including null metadata, falls back to Preview.
     */
    private fun DownloadItem.toDownloadSessionItem(): CoreSessionItem.CoreDownloadSessionItem {
        val meta = metadata
        val hudMeta = when (meta) {
            is DownloadItem.DownloadMetadata.SeriesMetadata -> HudMetadata.TvShowVod(
                title = meta.title ?: "",
                imageUrl = meta.imageUrl ?: "",
                synopsis = meta.synopsis ?: "",
                rating = meta.certificate ?: meta.targetAudience?.rating,
                dynamicContentRatings = meta.dynamicContentRatings,
                advisories = meta.advisories,
                targetAudience = meta.targetAudience,
                episodeName = meta.episodeName ?: "",
                seasonNumber = meta.seasonNumber ?: 0,
                episodeNumber = meta.episodeNumber ?: 0,
                pdpEndpoint = meta.endpoint,
                resumePoint = null,
                duration = meta.duration?.toMillis() ?: 0L,
                closedCaptions = null,
            )
            else -> HudMetadata.Preview(
                title = meta?.title ?: "",
                imageUrl = meta?.imageUrl ?: "",
                rating = meta?.certificate ?: meta?.targetAudience?.rating,
                advisories = meta?.advisories,
                targetAudience = meta?.targetAudience,
                synopsis = meta?.synopsis ?: "",
                dynamicContentRatings = meta?.dynamicContentRatings,
            )
        }

        // Absent skip-intro fields default to -1 rather than null.
        val seriesMeta = meta as? DownloadItem.DownloadMetadata.SeriesMetadata
        val skipMarkers = seriesMeta?.skipIntroMarkers?.let {
            SkipIntroMarkers(
                providerVariantId = it.providerVariantId ?: -1,
                titleArtUrl = it.titleArtUrl ?: -1,
                seekPointRecap = it.seekPointRecap ?: -1,
                nodeId = it.nodeId ?: -1,
                advisories = it.advisories ?: -1,
                contentSegments = it.contentSegments ?: -1,
                isKidsContent = it.isKidsContent ?: -1,
            )
        }

        // The next episode is played as a Vod download with a manual start.
        return CoreSessionItem.CoreDownloadSessionItem(
            assetId = contentId,
            providerVariantId = meta?.providerVariantId,
            providerSeriesId = seriesMeta?.providerSeriesId,
            rating = meta?.certificate,
            contentType = ContentType.TYPE_UNKNOWN,
            assetMetadata2 = AssetMetadata.VodAssetMetadata(
                assetTitle = when (seriesMeta != null) {
                    // Series items are titled by episode name and movies by their title. Any other
                    // metadata leaves the title null.
                    true -> seriesMeta.episodeName
                    else -> (meta as? DownloadItem.DownloadMetadata.MovieMetadata)?.title
                },
                assetImageUrl = meta?.imageUrl,
                videoInitiate = AssetMetadata.VideoInitiate.MANUAL,
                seriesMetadata = seriesMeta?.let {
                    // This is the series metadata that matchesSeriesEpisode reads, so an item
                    // built here can be matched again to chain the following episode.
                    AssetMetadata.SeriesMetadata(
                        seriesId = it.providerSeriesId,
                        seriesTitle = it.seriesName,
                        episodeTitle = it.episodeName,
                        episodeNumber = it.episodeNumber,
                        seasonNumber = it.seasonNumber,
                    )
                },
                programmeName = meta?.title ?: "",
                uuid = meta?.uuid,
            ),
            dynamicContentRatings = meta?.dynamicContentRatings,
            playbackMode = PlaybackMode.Vod,
            streamDetails = null,
            hudMetadata = hudMeta,
            skipIntroMarkers = skipMarkers,
            playbackType = CorePlaybackType.Download,
            pdpEndpoint = seriesMeta?.pdpEndpoint,
            nextEpisodeNodeId = meta?.nodeId,
        )
    }
}
