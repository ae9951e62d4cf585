/*
 * Turns the playback lookup result for a series into the WatchNow model that drives the watch-now
 * button. get branches on the four PlaybackResult cases. Only the episode-success path builds
 * season/episode labels through the smart-CTA use case, asks the state provider for a
 * WatchNextState and derives premium styling from its next action. The failure, undetermined and
 * upcoming paths share one fallback: a premium badge from the access check, readiness from the
 * eligibility use case and a generic label from the label provider. They differ only in the
 * watch-next state they attach. No state is kept between calls.
 */
package com.dortano.legacy.watchnow.provider

import com.dortano.legacy.collectionadapter.usecase.SmartCtaUseCase
import com.dortano.legacy.watchnow.usecase.AssetAccessCheckUseCase
import com.dortano.legacy.watchnow.usecase.WatchNextEligibilityUseCase
import com.dortano.ui.core.compose.LabelSpec
import pdp.series.Episode
import pdp.series.Series
import logging.Log2
import app.watchnext.WatchNext
import watchnext.state.WatchNextState
import app.playback2.PlaybackResult
import app.playback2.SeriesBundle
import app.playback2.WatchNow

class WatchNowForSeriesProviderImpl(
    private val smartCTALabelProvider: SmartCtaLabelProvider,
    private val watchNextStateProvider: WatchNextStateProvider,
    private val canShowWatchNowButtonUseCase: WatchNextEligibilityUseCase,
    private val buildWatchNextSmartCtaLabelsUseCase: SmartCtaUseCase,
    private val shouldShowPremiumBadgeUseCase: AssetAccessCheckUseCase
) : WatchNowForSeriesProvider {

    /**
     * The when is used as an expression with no else branch, so it must cover every PlaybackResult
     * subtype; a new subtype stops this from compiling until it gets its own branch.
     */
    override suspend fun get(
        seriesBundle: SeriesBundle,
        episodeResult: PlaybackResult
    ): WatchNow = when (episodeResult) {
        is PlaybackResult.SuccessWithEpisode -> {
            buildWatchNowSuccess(
                seriesBundle = seriesBundle,
                episode = episodeResult.episode,
                isContinueWatching = episodeResult.isContinueWatching
            )
        }

        is PlaybackResult.SuccessWithoutEpisode -> {
            buildWatchNowUndetermined(seriesBundle = seriesBundle)
        }

        is PlaybackResult.Failure -> {
            buildWatchNowFailure(seriesBundle, episodeResult.error)
        }

        is PlaybackResult.SuccessUpcomingSeries -> {
            buildWatchNowUpcomingSeries(seriesBundle)
        }
    }

    /**
     * seriesWatchNextDetermined is always false here because only the fallback paths call this.
     * The success path sets readiness to true without asking.
     */
    private suspend fun canShowWatchNowButton(seriesBundle: SeriesBundle): Boolean {
        return canShowWatchNowButtonUseCase(
            WatchNextEligibilityUseCase.Params(
                asset = seriesBundle.asset,
                seriesWatchNextDetermined = false
            )
        )
    }

    /**
     * Builds the generic button label from the series asset and its own access right.
     * isWatchNextFailure is passed as true for every caller, including the undetermined and
     * upcoming paths.
     */
    private suspend fun buildWatchNowState(seriesBundle: SeriesBundle): LabelSpec {
        val itemAccessRights = seriesBundle.asset.itemAccessRight
        return smartCTALabelProvider.getSmartCTALabel(
            asset = seriesBundle.asset,
            accessRight = itemAccessRights,
            isWatchNextFailure = true,
            smartCallToAction = seriesBundle.smartCallToAction,
            contentSegments = seriesBundle.contentSegments
        )
    }

    private suspend fun buildWatchNowFailure(
        seriesBundle: SeriesBundle,
        error: Throwable
    ): WatchNow {
        Log2.e(message = { failureLogMessage() }, tag = "WatchNow")

        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        // The caught error is kept inside the state so later consumers can inspect the cause.
        // Continue-watching is forced to false on this path.
        val watchNextState = WatchNextState.Error(error)

        return WatchNow(
            asset = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            isContinueWatching = false,
            isReadyToInteract = canShowWatchNowButton,
            labelInfo = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun failureLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Failure"

    private suspend fun buildWatchNowSuccess(
        seriesBundle: SeriesBundle,
        episode: Episode,
        isContinueWatching: Boolean
    ): WatchNow {
        Log2.e(message = { successLogMessage() }, tag = "WatchNow")

        // useSampleContentStyle is true only when isSeriesPlayable holds and playback is not
        // resuming. For example, a sample series starting fresh gives true, while the same series
        // with isContinueWatching set gives false.
        val watchNextSmartCtaLabels = buildWatchNextSmartCtaLabelsUseCase.execute(
            params = SmartCtaUseCase.Params(
                asset = episode,
                smartCallToAction = seriesBundle.smartCallToAction,
                useSampleContentStyle = isSeriesPlayable(seriesBundle) && !isContinueWatching
            )
        )
        // The label carries the resolved episode's position next to the CTA key, for example
        // season 2 and episode 5 with the key from the use case.
        val watchNowState = LabelSpec.LabelKeyWithSeasonAndEpisode(
            labelKey = watchNextSmartCtaLabels.ctaLabel,
            accessibilityLabelKey = watchNextSmartCtaLabels.ctaAccessibility,
            seasonNumber = episode.seasonNumber,
            episodeNumber = episode.number
        )

        // Passing the same labels used for the button keeps the watch-next state consistent with
        // the displayed text.
        val watchNextState = watchNextStateProvider.getWatchNextState(
            episode = episode,
            smartCtaLabels = watchNextSmartCtaLabels,
            seriesContentSegments = seriesBundle.contentSegments
        )

        // Premium styling here comes only from a Data state whose next action is GoToUpsell;
        // Error, Undetermined or any other state gives false. This differs from the fallback
        // paths, which use the access-check use case.
        val shouldShowPremiumStyle = when (val state = watchNextState) {
            is WatchNextState.Data -> state.watchNext.nextAction == WatchNext.NextAction.GoToUpsell
            else -> false
        }

        // Readiness is unconditionally true because a concrete episode was resolved.
        return WatchNow(
            asset = seriesBundle.asset,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            isContinueWatching = isContinueWatching,
            isReadyToInteract = true,
            labelInfo = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun successLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Success"

    private suspend fun buildWatchNowUndetermined(seriesBundle: SeriesBundle): WatchNow {
        Log2.e(message = { undeterminedLogMessage() }, tag = "WatchNow")

        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        val watchNextState = WatchNextState.Undetermined

        return WatchNow(
            asset = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            isContinueWatching = false,
            isReadyToInteract = canShowWatchNowButton,
            labelInfo = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun undeterminedLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Undetermined"

    /**
     * Unlike the other three builders, this path writes no log entry.
     */
    private suspend fun buildWatchNowUpcomingSeries(seriesBundle: SeriesBundle): WatchNow {
        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        val watchNextState = WatchNextState.UpcomingSeries

        return WatchNow(
            asset = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            isContinueWatching = false,
            isReadyToInteract = canShowWatchNowButton,
            labelInfo = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun isSeriesPlayable(seriesBundle: SeriesBundle): Boolean {
        val itemBasicDetails = seriesBundle.asset
        // The safe cast yields null for assets that are not Series, so only a Series with isSample
        // true returns true.
        return (itemBasicDetails as? Series)?.isSample == true
    }

    private fun shouldShowPremiumBadge(seriesBundle: SeriesBundle): Boolean {
        // The badge check uses the series asset together with that asset's own access right.
        val params = AssetAccessCheckUseCase.Params(
            asset = seriesBundle.asset,
            accessRights = seriesBundle.asset.itemAccessRight
        )
        return shouldShowPremiumBadgeUseCase(params)
    }
}
