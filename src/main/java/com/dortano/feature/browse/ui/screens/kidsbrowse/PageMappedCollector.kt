/*
 * Converts each content result into a group UI model result, reading the view model's state for
 * feature flags before every conversion. Failures keep their error but are rebuilt under the new
 * success type.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.catalog.model.ContentItem
import app.collections.group.GroupUiModel
import app.rail.toPageModel
import com.dortano.feature.browse.ui.screens.browse.CtaSetErrorReporter
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector

internal class PageMappedCollector(
    private val downstream: FlowCollector<Result<GroupUiModel, Throwable>>,
    private val viewModel: KidsBrowseViewModel
) : FlowCollector<Result<ContentItem, Throwable>> {
    override suspend fun emit(value: Result<ContentItem, Throwable>) {
        val mapped: Result<GroupUiModel, Throwable> = when (value) {
            is Result.Failure -> Result.Failure(value.error)
            is Result.Success -> {
                val contentItem = value.value
                // Called again for each success item, so each conversion uses whatever state this
                // call returns at that moment; failures never reach it.
                val state = viewModel.awaitState()
                // Fallback image URLs come from the view model rather than the state: portrait
                // uses backgroundImageUrl and landscape uses imageUrl.
                val pageModel = contentItem.toPageModel(
                    isCtaSetRenderHintReportEnabled = state.isCtaSetRenderHintReportEnabled,
                    isPortraitTileRatioEnabled = state.isPortraitTileRatioEnabled,
                    showMoreOptions = state.showMoreOptions,
                    showMoreOptionsOnShowcaseCarousel = state.showMoreOptionsOnShowcaseCarousel,
                    showMoreOptionsOnContinueWatching = state.showMoreOptionsOnContinueWatching,
                    isRemoveFromContinueWatchingEnabled = state.isRemoveFromContinueWatchingEnabled,
                    isTop10RailEnabled = state.isTop10RailEnabled,
                    isShowcaseRailEnabled = state.isShowcaseRailEnabled,
                    portraitTileFallbackBackgroundImageUrl = viewModel.tileFallbackBackgroundImageUrl.backgroundImageUrl,
                    landscapeTileFallbackBackgroundImageUrl = viewModel.tileFallbackBackgroundImageUrl.imageUrl,
                    isOverrideTileImageEnabled = state.isOverrideTileImageEnabled,
                    isGamesRailEnabled = state.isGamesRailEnabled,
                    onReportCtaSetError = CtaSetErrorReporter(viewModel.ctaSetReportManager)
                )
                Result.Success(pageModel)
            }
        }
        // Exactly one result goes downstream per upstream emission, in the same order, since
        // collector emits run one at a time.
        downstream.emit(mapped)
    }
}
