/*
 * Watches the UI state for episode data that has a selected season, and asks the collections
 * delegate to load episodes for it.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import app.collection.model.CollectionsData
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

@Instrumented
internal class ItemSelectionCoroutine(private val viewModel: PdpViewModel) {
    // Loads the episodes again whenever the selected season changes
    suspend fun observe() {
        // The filter drops null data, so the !! below cannot throw; comparing by season identifier
        // skips repeated emissions, and collectLatest cancels an unfinished load when a new season
        // arrives.
        viewModel.uiState.map { it.collectionsData?.episodes }.filter { it?.selectedSeason != null }.distinctUntilChangedBy { it: CollectionsData.EpisodesData? ->
            if (it != null) it.selectedSeason?.identifier else null
        }.collectLatest { episodesData ->
            viewModel.delegator.collections().loadEpisodes(episodesData!!)
        }
    }
}
