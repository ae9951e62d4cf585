/*
 * Maps each content item result to a group model result before passing it downstream. For a
 * success, it reads the view model's state and converts the item to a page model. The conversion
 * uses that state's feature flags, the view model's fallback tile images and a new CTA set error
 * reporter that wraps the report manager. A failure is rewrapped with the same error. Only one
 * result goes downstream for each upstream result, and it keeps the upstream order.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import app.collections.group.GroupUiModel
import app.rail.toPageModel
import app.catalog.model.ContentItem
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
class ObserveGroupMapCollector<T>(
    private val downstream: FlowCollector<Result<GroupUiModel, Throwable>>,
    private val viewModel: BrowseViewModel
) : FlowCollector<Result<ContentItem, Throwable>> {

    override suspend fun emit(value: Result<ContentItem, Throwable>) =
        downstream.emit(
            when (value) {
                is Result.Success -> {
                    // awaitState runs once for every successful item, so each conversion uses the
                    // flags current at that emission. A flag change therefore affects only items
                    // that arrive later.
                    val state = viewModel.awaitState()
                    // The portrait fallback takes backgroundImageUrl and the landscape fallback
                    // takes imageUrl, both from the same tile fallback object.
                    Result.Success(
                        value.value.toPageModel(
                            isCtaSetRenderHintReportEnabled = state.isCtaSetRenderHintReportEnabled,
                            isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                            showMoreOptions = state.showMoreOptions,
                            showMoreOptionsOnShowcaseCarousel = state.showMoreOptionsOnShowcaseCarousel,
                            showMoreOptionsOnContinueWatching = state.showMoreOptionsOnContinueWatching,
                            isRemoveFromContinueWatchingEnabled = state.isRemoveFromContinueWatchingEnabled,
                            isTop10RailEnabled = state.isTop10RailEnabled,
                            isShowcaseRailEnabled = state.isShowcaseRailEnabled,
                            portraitTileFallbackBackgroundImageUrl = viewModel.tileFallbackBackgroundImageUrl
                                .backgroundImageUrl,
                            landscapeTileFallbackBackgroundImageUrl = viewModel.tileFallbackBackgroundImageUrl
                                .imageUrl,
                            isOverrideTileImageEnabled = state.isOverrideTileImageEnabled,
                            isGamesRailEnabled = state.isGamesRailEnabled,
                            onReportCtaSetError = CtaSetErrorReporter(viewModel.getCtaSetReportManager())
                        )
                    )
                }
                is Result.Failure -> Result.Failure(value.error)
            }
        )
}
