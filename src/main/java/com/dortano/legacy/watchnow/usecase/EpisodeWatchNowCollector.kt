/*
 * Turns each continue-watching result for a series into a WatchNow and sends it into the producer
 * channel of the flow built by GetWatchNowUseCaseImpl. A failure goes to the series provider as a
 * playback failure, with the original bundle unchanged. A success is sorted by whether it carries
 * an asset and an episode, and the provider then builds the WatchNow from a bundle merged with the
 * continue-watching asset. Each emitted value leads to exactly one send.
 */
package com.dortano.legacy.watchnow.usecase

import app.playback2.PlaybackResult
import app.playback2.SeriesBundle
import app.playback2.WatchNow
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase
import common.result.Result
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import logging.Log2

@Instrumented
internal class EpisodeWatchNowCollector(
    private val useCase: GetWatchNowUseCaseImpl,
    private val seriesBundle: SeriesBundle,
    private val collector: ProducerScope<WatchNow>
) : FlowCollector<Result<ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState, Throwable>> {
    override suspend fun emit(
        value: Result<ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState, Throwable>
    ) {
        when (value) {
            is Result.Failure -> collector.send(
                useCase.watchNowForSeriesProvider.get(
                    seriesBundle = seriesBundle,
                    episodeResult = PlaybackResult.Failure(
                        error = value.error
                    )
                )
            )

            is Result.Success -> {
                // Any success state other than ContinueWatchingEpisode becomes null here, so both
                // values below are null and the result is SuccessWithoutEpisode.
                val episodeState = value.value as? ObserveAssetFromContinueWatchingUseCase.ContinueWatchingState.ContinueWatchingEpisode
                val continueWatchingEpisode = episodeState?.asset
                val consumableEpisode = episodeState?.episode

                Log2.debug(
                    tag = "WatchNow",
                    message = { "Asset is CW=${continueWatchingEpisode != null} and has episode=${consumableEpisode != null}" }
                )

                // Asset and episode together give an episode result flagged as continue watching.
                // An asset without an episode is reported as a failure.
                val continueWatchingResult = if (continueWatchingEpisode != null && consumableEpisode != null) {
                    PlaybackResult.SuccessWithEpisode(
                        episode = consumableEpisode,
                        isContinueWatching = true
                    )
                } else if (continueWatchingEpisode != null && consumableEpisode == null) {
                    PlaybackResult.Failure(
                        Throwable("Unable to get Episode from Continue Watching")
                    )
                } else {
                    // continueWatchingEpisode == null
                    PlaybackResult.SuccessWithoutEpisode
                }

                // mergeContinueWatching replaces the bundle's asset only when
                // continueWatchingEpisode is non-null, so the first two branches above get the
                // merged asset.
                collector.send(
                    useCase.watchNowForSeriesProvider.get(
                        seriesBundle = useCase.mergeContinueWatching(
                            seriesBundle = seriesBundle,
                            continueWatchingAsset = continueWatchingEpisode
                        ),
                        episodeResult = continueWatchingResult
                    )
                )
            }
        }
    }
}
