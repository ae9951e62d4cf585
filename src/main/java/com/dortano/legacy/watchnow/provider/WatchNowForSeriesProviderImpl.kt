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
     * Every outcome yields a WatchNow; only success can show continue watching, and only failure
     * carries the error.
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

    private suspend fun canShowWatchNowButton(seriesBundle: SeriesBundle): Boolean {
        // Continue watching is always passed as disabled, so eligibility here judges only the
        // series asset itself.
        return canShowWatchNowButtonUseCase(
            parameter = WatchNextEligibilityUseCase.WatchNextEligibilityParams(
                itemBasicDetails = seriesBundle.asset,
                isContinueWatchingEnabled = false
            )
        )
    }

    /**
     * Builds the label from the series-level smart call to action, for outcomes where no episode
     * was resolved.
     */
    private suspend fun buildWatchNowState(seriesBundle: SeriesBundle): LabelSpec {
        val itemAccessRights = seriesBundle.asset.itemAccessRight
        return smartCTALabelProvider.getSmartCTALabel(
            itemBasicDetails = seriesBundle.asset,
            itemAccessRights = itemAccessRights,
            isSeries = true,
            goTo = seriesBundle.smartCallToAction,
            missingContentSegments = seriesBundle.contentSegments
        )
    }

    private suspend fun buildWatchNowFailure(
        seriesBundle: SeriesBundle,
        error: Throwable
    ): WatchNow {
        // The message is a lambda so the string is only built if the logger emits it.
        Log2.e(message = { failureLogMessage() }, loggable = "WatchNow")

        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        // The error is carried into the state so callers can react to it, while the button and
        // label still come from the series data.
        val watchNextState = WatchNextState.ErrorState(error)

        return WatchNow(
            itemBasicDetails = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            shouldShowContinueWatchingButton = false,
            shouldShowWatchNowButton = canShowWatchNowButton,
            watchNowState = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun failureLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Failure"

    private suspend fun buildWatchNowSuccess(
        seriesBundle: SeriesBundle,
        episode: Episode,
        isContinueWatching: Boolean
    ): WatchNow {
        Log2.e(message = { successLogMessage() }, loggable = "WatchNow")

        val watchNextSmartCtaLabels = buildWatchNextSmartCtaLabelsUseCase.execute(
            params = SmartCtaUseCase.Params(
                episode = episode,
                smartCallToAction = seriesBundle.smartCallToAction,
                ignoreProgress = isSeriesPlayable(seriesBundle) && !isContinueWatching
            )
        )
        // The season and episode come from the resolved episode, so the label reads e.g. season 2,
        // episode 5 for that episode, not the series default.
        val watchNowState = LabelSpec.LabelKeyWithSeasonAndEpisode(
            translationKey = watchNextSmartCtaLabels.ctaLabel,
            accessibilityKey = watchNextSmartCtaLabels.ctaAccessibility,
            season = episode.seasonNumber,
            episode = episode.number
        )

        val watchNextState = watchNextStateProvider.getWatchNextState(
            upNext = episode,
            smartCtaLabels = watchNextSmartCtaLabels,
            missingContentSegments = seriesBundle.contentSegments
        )

        // Premium styling on success comes only from the watch-next result: true just when the
        // next action is an upsell, false for any other state or a null watchNext.
        val shouldShowPremiumStyle = when (val state = watchNextState) {
            is WatchNextState.WatchNextData -> state.watchNext?.nextAction == WatchNext.NextAction.GoToUpsell
            else -> false
        }

        return WatchNow(
            itemBasicDetails = seriesBundle.asset,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            shouldShowContinueWatchingButton = isContinueWatching,
            shouldShowWatchNowButton = true,
            watchNowState = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun successLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Success"

    private suspend fun buildWatchNowUndetermined(seriesBundle: SeriesBundle): WatchNow {
        Log2.e(message = { undeterminedLogMessage() }, loggable = "WatchNow")

        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        // Without a resolved episode the watch-next part stays undetermined while the label falls
        // back to series level.
        val watchNextState = WatchNextState.Undetermined

        return WatchNow(
            itemBasicDetails = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            shouldShowContinueWatchingButton = false,
            shouldShowWatchNowButton = canShowWatchNowButton,
            watchNowState = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun undeterminedLogMessage() = "WatchNowForSeriesProvider - Build WatchNow Undetermined"

    /**
     * Unlike the other outcomes this path logs nothing.
     */
    private suspend fun buildWatchNowUpcomingSeries(seriesBundle: SeriesBundle): WatchNow {
        val itemBasicDetails = seriesBundle.asset
        val shouldShowPremiumStyle = shouldShowPremiumBadge(seriesBundle)
        val canShowWatchNowButton = canShowWatchNowButton(seriesBundle)
        val watchNowState = buildWatchNowState(seriesBundle)
        val watchNextState = WatchNextState.UpcomingSeries

        return WatchNow(
            itemBasicDetails = itemBasicDetails,
            shouldShowPremiumStyle = shouldShowPremiumStyle,
            shouldShowContinueWatchingButton = false,
            shouldShowWatchNowButton = canShowWatchNowButton,
            watchNowState = watchNowState,
            watchNextState = watchNextState
        )
    }

    private fun isSeriesPlayable(seriesBundle: SeriesBundle): Boolean {
        val itemBasicDetails = seriesBundle.asset
        // The cast covers assets that are not a Series, and a null isSample is treated as false.
        return (itemBasicDetails as? Series)?.isSample == true
    }

    /**
     * Premium badging here depends only on the asset and its access right, not on any episode.
     */
    private fun shouldShowPremiumBadge(seriesBundle: SeriesBundle): Boolean {
        val params = AssetAccessCheckUseCase.AssetAccessCheckParams(
            item = seriesBundle.asset,
            accessRight = seriesBundle.asset.itemAccessRight
        )
        return shouldShowPremiumBadgeUseCase(params)
    }
}
