/*
 * Adapts a stream of rail definition results into collection UI model results for the collection
 * detail screen. Failures pass through with the same error. On success, it reads the current
 * screen state from the view model, reports an analytics location, takes display flags from that
 * state, and maps the rail. Each result then goes to the wrapped collector.
 */
package com.dortano.feature.browse.ui.screens.collection

import analytics.navigation.GridAnalyticsLocation
import app.catalog.model.LinkType
import app.catalog.model.RailDefinition
import app.collections.ui.CollectionMeta
import com.dortano.feature.browse.analytics.railName
import app.rail.mapping.toCollectionUiModel
import common.result.Result
import kotlinx.coroutines.flow.FlowCollector
import app.sections2.SectionKind

internal class MappedCollector(private val collector: FlowCollector<Result<CollectionMeta?, Throwable>>, private val viewModel: CollectionDetailViewModel) : FlowCollector<Result<RailDefinition, Throwable>> {
    override suspend fun emit(value: Result<RailDefinition, Throwable>) {
        val mapped: Result<CollectionMeta?, Throwable> = when (value) {
            is Result.Failure -> Result.Failure(value.error)
            is Result.Success -> {
                val rail = value.value
                val state = viewModel.awaitState()
                // Section navigation is tracked with spaces turned into dashes
                viewModel.analyticsLocationTracker.onLocation(GridAnalyticsLocation(rail.sectionNavigation?.replace(" ", "-"), SectionKind.Collection, rail.railName()))
                val isCw = rail.linkId == LinkType.ContinueWatching
                // More options show when the general flag is on, or on a continue watching rail
                // when its own flag is on. For example, showMoreOptions false on a continue
                // watching rail with showMoreOptionsCW true gives true.
                val showMore = state.showMoreOptions || (isCw && state.showMoreOptionsCW)
                val isPortraitTileRatio = state.isPortraitTileRatioEnabled
                Result.Success(rail.toCollectionUiModel(isPortraitTileRatio, showMore, viewModel.configs.get().localisation.fallbackLocalisation.territory, null, state.isRemoveFromContinueWatchingEnabled, rail.linkId == LinkType.Watchlist || (isCw && state.isRemoveFromContinueWatchingEnabled), state.isOverrideTileImageEnabled))
            }
        }
        collector.emit(mapped)
    }
}
