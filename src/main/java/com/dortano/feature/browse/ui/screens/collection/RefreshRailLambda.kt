/*
 * Runs a pull-to-refresh for one rail through the view model and then turns off the refreshing
 * flag.
 */
package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition
import kotlinx.coroutines.CoroutineScope

class RefreshRailLambda(private val viewModel: CollectionDetailViewModel, private val railId: RailDefinition.ContentId) : suspend (CoroutineScope) -> Unit {

    private fun clearLoadingState(state: CollectionDetailUiState): CollectionDetailUiState {
        return state.copy(isRefreshing = false)
    }

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.handlePullToRefresh(railId)
        } finally {
            viewModel.updateState { clearLoadingState(it) }
        }
    }
}
