/*
 * Builds a WatchNow for a series by running it through the privacy and campaign use case, wrapping
 * the result in a SeriesBundle, and handing that bundle to the provider with a PlaybackResult
 * chosen from the series' state. Upcoming series get SuccessUpcomingSeries without their episodes
 * being examined. Other series use their first episode, or a Failure result when there is none.
 */
package com.dortano.legacy.watchnow.usecase

import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.watchnow.provider.WatchNowForSeriesProvider
import pdp.series.Episode
import logging.Log2
import app.playback2.PlaybackResult
import app.playback2.SeriesBundle
import app.playback2.WatchNow

internal class BuildWatchNowFromFirstEpisodeUseCaseImpl(
    private val watchNowForSeriesProvider: WatchNowForSeriesProvider,
    private val addPrivacyRestrictionAndCampaignToAssetUseCase: AssetPrivacyUseCase,
) : BuildWatchNowFromFirstEpisodeUseCase {

    override suspend fun invoke(params: BuildWatchNowFromFirstEpisodeParams): WatchNow {
        Log2.debug(tag = "WatchNow", message = ::buildingMessage)

        val series = params.asset

        // The bundle's asset is the privacy use case's output, while contentSegments and
        // smartCallToAction are read from the unmodified series.
        val seriesBundle = SeriesBundle(
            asset = series.addPrivacyRestrictionAndCampaignToAsset(),
            contentSegments = series.contentSegments,
            smartCallToAction = series.smartCallToAction,
        )

        if (!series.isUpcoming) {
            // With no first episode the method returns early, and the provider still receives the
            // bundle but gets a Failure result instead of an episode.
            val episode = series.firstEpisode ?: return buildWatchNowWithError(seriesBundle)
            return buildWatchNowFromEpisode(episode, seriesBundle) ?: buildWatchNowWithError(seriesBundle)
        } else {
            return watchNowForSeriesProvider.get(
                seriesBundle = seriesBundle,
                episodeResult = PlaybackResult.SuccessUpcomingSeries,
            )
        }
    }

    private fun buildingMessage() = "Building WatchNow from first episode in Series"

    private fun ItemBasicDetails.addPrivacyRestrictionAndCampaignToAsset() =
        addPrivacyRestrictionAndCampaignToAssetUseCase(
            AssetPrivacyUseCase.Params(
                asset = this,
            ),
        )

    private suspend fun buildWatchNowFromEpisode(
        episode: Episode,
        seriesBundle: SeriesBundle,
    ): WatchNow = watchNowForSeriesProvider.get(seriesBundle, PlaybackResult.SuccessWithEpisode(episode, false))

    /**
     * The Throwable is created but not thrown; it only carries the reason to the provider inside
     * the Failure result.
     */
    private suspend fun buildWatchNowWithError(
        seriesBundle: SeriesBundle,
    ): WatchNow = watchNowForSeriesProvider.get(seriesBundle, PlaybackResult.Failure(Throwable("Could not find first episode in Series")))
}
