package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import mapping.toPageModel
import data.CtaSet
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class ObserveGroupMapCollector<T>(
    private val downstream: FlowCollector<Result<GroupUiModel, Throwable>>,
    private val viewModel: BrowseViewModel
) : FlowCollector<Result<CtaSet, Throwable>> {

    /**
     * The view-model state is awaited for every success, so each emission is mapped with the flags
     * current at that moment. A failure passes through with the same error and no state read.
     */
    override suspend fun emit(value: Result<CtaSet, Throwable>) =
        downstream.emit(
            when (value) {
                is Result.Success -> {
                    // This suspends until a state is available, which delays the downstream emit
                    // as well.
                    val state = viewModel.awaitState()
                    Result.Success(
                        value.value.toPageModel(
                            ctaSetRenderHintReportEnabled = state.isCtaSetRenderHintReportEnabled,
                            tileOverlayBrandLogoEnabled = state.isPortraitTileRatioEnabled,
                            shouldShowMoreOptions = state.showMoreOptions,
                            shouldShowMoreOptionsOnShowcaseCarousel = state.showMoreOptionsOnShowcaseCarousel,
                            shouldShowMoreOptionsOnContinueWatching = state.showMoreOptionsOnContinueWatching,
                            shouldShowRemoveFromContinueWatching = state.isRemoveFromContinueWatchingEnabled,
                            isTop10RailEnabled = state.isTop10RailEnabled,
                            isShowcaseEnabled = state.isShowcaseRailEnabled,
                            fallbackBackgroundImageUrl = viewModel.tileFallbackBackgroundImageUrl
                                .backgroundImageUrl,
                            fallbackLogoUrl = viewModel.tileFallbackBackgroundImageUrl
                                .imageUrl,
                            overrideTileImageEnabled = state.isOverrideTileImageEnabled,
                            gamesRailEnabled = state.isGamesRailEnabled,
                            ctaSetErrorReporter = CtaSetErrorReporter(viewModel.getCtaSetReportManager())
                        )
                    )
                }
                is Result.Failure -> Result.Failure(value.error)
            }
        )
}
