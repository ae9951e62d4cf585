/*
 * Finds the episode after the one now playing from downloads and emits it as a binge "next up"
 * card, or emits a typed failure. Each collection reads one snapshot of the current session item
 * and one of the download list. It then picks the download with the same series id and season and
 * the next episode number, and requires that download to be fully downloaded. Finally it builds
 * the card data together with a download session item the player can start. The countdown length
 * is read from app config at emit time, and at most one result is emitted per collection.
 */
package com.dortano.player.legacy.usecase.binge

import app.nextup.NextUp
import app.provider.Provider2
import appconfig.AppConfig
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

@Instrumented
class GetBingeUpNextFromLocalUseCaseImpl(
    private val downloadManager: DownloadRepository,
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val configs: Provider2<AppConfig>,
) : GetBingeUpNextFromLocalUseCase {

    /**
     * Any missing field on either side returns false, so downloads without series metadata never
     * match. For example, current S2E5 matches a download of the same series with season 2 and
     * episode 6. From the last episode of season 2, nothing matches S3E1, so binge never crosses a
     * season.
     */
    private fun DownloadItem.matchesSeriesEpisode(assetMetadata: AssetMetadata): Boolean {
        val assetSeries = assetMetadata.seriesMetadata ?: return false
        val candidateMeta = metadata as? DownloadItem.DownloadMetadata.SeriesMetadata ?: return false
        val providerSeriesId = candidateMeta.providerSeriesId ?: return false
        val seasonNumber = candidateMeta.seasonNumber ?: return false
        val episodeNumber = candidateMeta.episodeNumber ?: return false
        val currentSeason = assetSeries.seasonNumber ?: return false
        val currentEpisode = assetSeries.episodeNumber ?: return false
        // Download-built session items set seriesId from providerSeriesId (see the SeriesMetadata
        // built below), so both sides of this comparison hold the same kind of id.
        return providerSeriesId == assetSeries.seriesId &&
            seasonNumber == currentSeason &&
            episodeNumber == currentEpisode + 1
    }

    /**
     * The flow is cold, so every collect runs the whole lookup again with fresh snapshots.
     */
    override fun invoke(): Flow<Result<NextUp, Throwable>> = flow {
        // first() takes only the current value, and later session changes do not re-run this flow.
        // Any current item that is not a download session item ends in NoDownloadsException.
        val currentItem = coreSessionItemRepository.getCurrentItemFlow().first()
            as? CoreSessionItem.CoreDownloadSessionItem

        if (currentItem == null) {
            emit(Result.Failure(BingeUpNextException.NoDownloadsException()))
            return@flow
        }

        val downloadItems = downloadManager.observeDownloads().first()
        // If several downloads match, the earliest in the list's order wins.
        val nextEpisode = downloadItems.firstOrNull { it.matchesSeriesEpisode(currentItem.assetMetadata) }

        if (nextEpisode == null) {
            emit(Result.Failure(BingeUpNextException.NotDownloadedException()))
            return@flow
        }

        // Only the first match is checked. If it is in any state other than Downloaded, the flow
        // fails with IncompleteDownloadException, and a later matching entry is never tried.
        if (nextEpisode.state != DownloadItem.DownloadState.Downloaded) {
            emit(Result.Failure(BingeUpNextException.IncompleteDownloadException()))
            return@flow
        }

        // Matching already required this metadata to be SeriesMetadata, so the null-tolerant reads
        // below only supply fallbacks.
        val nextMeta = nextEpisode.metadata as? DownloadItem.DownloadMetadata.SeriesMetadata
        // defaultUrl falls back to an empty string, while tileUrl and titleArtUrl stay null when
        // absent.
        val nextImage = Images(
            defaultUrl = nextMeta?.imageUrl ?: "",
            titleArtUrl = nextMeta?.titleArtUrl,
            tileUrl = nextMeta?.imageUrl,
        )
        val nextItem = nextEpisode.toDownloadSessionItem()
        // Config is read per invocation, so a bingeCountdownMillis of 10000 gives a 10-second
        // card.
        val countdown: Duration = configs.get().bingeCountdownMillis.toDuration(DurationUnit.MILLISECONDS)

        // showPremiumBadge is always false and userCanPlayNextItem always true here. The
        // catalogue-only fields are left null.
        emit(
            Result.Success(
                NextUp.Item(
                    title = nextMeta?.episodeName,
                    subtitle = nextMeta?.seasonEpisode,
                    images = nextImage,
                    showPremiumBadge = false,
                    bingeCardDuration = countdown,
                    seasonNumber = nextMeta?.seasonNumber,
                    seasons = null,
                    episodeNumber = nextMeta?.episodeNumber,
                    providerSeriesId = nextMeta?.providerSeriesId,
                    rating = nextMeta?.certificate,
                    ratingUrl = null,
                    genre = null,
                    duration = nextMeta?.durationText,
                    seriesUuid = nextMeta?.seriesId,
                    boundId = null,
                    unboundId = null,
                    editorialId = null,
                    tileType = null,
                    coreSessionItem = nextItem,
                    userCanPlayNextItem = true,
                ),
            ),
        )
    }

    /**
     * Builds a playable session item from the download. Series metadata gives a TvShowVod HUD with
     * empty-string and zero defaults. Any other metadata, including null, gives a Preview HUD. In
     * both cases the rating falls back to the target audience id when there is no certificate.
     */
    private fun DownloadItem.toDownloadSessionItem(): CoreSessionItem.CoreDownloadSessionItem {
        val meta = metadata
        val hudMeta = when (meta) {
            is DownloadItem.DownloadMetadata.SeriesMetadata -> HudMetadata.TvShowVod(
                title = meta.title ?: "",
                imageUrl = meta.imageUrl ?: "",
                description = meta.synopsis ?: "",
                rating = meta.certificate ?: meta.targetAudience?.id,
                contentRatings = meta.dynamicContentRatings,
                advisory = meta.advisories,
                targetAudience = meta.targetAudience,
                episodeTitle = meta.episodeName ?: "",
                seasonNumber = meta.seasonNumber ?: 0,
                episodeNumber = meta.episodeNumber ?: 0,
                adobeEndpoint = meta.endpoint,
                durationInMilliseconds = meta.duration?.toMillis() ?: 0L,
            )
            else -> HudMetadata.Preview(
                title = meta?.title ?: "",
                imageUrl = meta?.imageUrl ?: "",
                rating = meta?.certificate ?: meta?.targetAudience?.id,
                advisory = meta?.advisories,
                targetAudience = meta?.targetAudience,
            )
        }

        val seriesMeta = meta as? DownloadItem.DownloadMetadata.SeriesMetadata
        // Each missing marker becomes -1, and with no marker data at all skipIntroMarkers is null.
        val skipMarkers = seriesMeta?.skipIntroMarkers?.let {
            SkipIntroMarkers(
                hideSkipRecap = it.hideSkipRecap ?: -1,
                startOfRecap = it.startOfRecap ?: -1,
                seekPointRecap = it.seekPointRecap ?: -1,
                startOfIntro = it.startOfIntro ?: -1,
                startOfCredits = it.startOfCredits ?: -1,
                seekPointIntro = it.seekPointIntro ?: -1,
                hideSkipIntro = it.hideSkipIntro ?: -1,
            )
        }

        // The content type is always TYPE_UNKNOWN and the playback type is always Download. If
        // this item becomes the current session item, its seriesMetadata lets the next lookup find
        // the episode after it.
        return CoreSessionItem.CoreDownloadSessionItem(
            contentId = contentId.value,
            providerVariantId = meta?.providerVariantId,
            providerSeriesId = seriesMeta?.providerSeriesId,
            tvParentalGuideline = meta?.certificate,
            contentType = ContentType.TYPE_UNKNOWN,
            assetMetadata = AssetMetadata.VodAssetMetadata(
                assetTitle = when (seriesMeta != null) {
                    // assetTitle is the episode name for series and the title for movies, and null
                    // otherwise. programmeName instead uses the title, or an empty string.
                    true -> seriesMeta.episodeName
                    else -> (meta as? DownloadItem.DownloadMetadata.MovieMetadata)?.title
                },
                assetImageUrl = meta?.imageUrl,
                networkName = null,
                videoExperience = null,
                videoCuration = null,
                videoInitiate = AssetMetadata.VideoInitiate.MANUAL,
                genreList = null,
                subGenreList = null,
                seriesMetadata = seriesMeta?.let {
                    // seriesId is filled from providerSeriesId, which is the field
                    // matchesSeriesEpisode compares against.
                    AssetMetadata.SeriesMetadata(
                        seriesId = it.providerSeriesId,
                        seriesName = it.seriesName,
                        episodeTitle = it.episodeName,
                        episodeNumber = it.episodeNumber,
                        seasonNumber = it.seasonNumber,
                    )
                },
                studioName = null,
                channelName = null,
                channelLogoUrlDark = null,
                channelLogoUrlLight = null,
                genres = null,
                startTime = null,
                playlistMetadata = null,
                assetAccessRight = null,
                providerId = null,
                durationInMilliseconds = meta?.duration?.toMillis(),
                programmeName = meta?.title ?: "",
                uuid = meta?.uuid,
            ),
            dynamicContentRatings = meta?.dynamicContentRatings,
            hudType = PlaybackMode.Vod,
            seekableInfo = null,
            hudMetadata = hudMeta,
            skipIntroMarkers = skipMarkers,
            corePlaybackType = CorePlaybackType.Download,
            pdpUrl = seriesMeta?.pdpEndpoint,
            nodeId = meta?.nodeId,
        )
    }
}
