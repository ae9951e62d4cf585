/*
 * Collects non-null episodes data from the UI state and forwards what FlatMapLatestCoroutine emits
 * for it to SelectionForwarder, suspending the caller.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

/**
 * Flow collection utility for PdpViewModel.
 */
internal class PdpStateCollectJob(private val viewModel: PdpViewModel) {

    suspend operator fun invoke() {
        val episodesDataFlow = NotNullMappedFlow(viewModel.uiState)

        // Newer episodes data cancels the inner flow still running for older data.
        episodesDataFlow.flatMapLatest { episodesData ->
            flow { FlatMapLatestCoroutine(viewModel)(this, episodesData) }
        }.collect(SelectionForwarder(viewModel))
    }
}
