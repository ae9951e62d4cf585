package com.dortano.legacy.monolith.pdp.viewmodel

import kotlinx.coroutines.flow.flatMapLatest

/**
 * Flow collection utility for PdpViewModel.
 */
internal class PdpStateCollectJob(private val viewModel: PdpViewModel) {

    suspend operator fun invoke() {
        val episodesDataFlow = NotNullMappedFlow(viewModel.uiStateFlow)

        // flatMapLatest cancels the inner flow for the previous episodesData as soon as a newer
        // one arrives.
        episodesDataFlow.flatMapLatest { episodesData ->
            FlatMapLatestCoroutine(episodesData, viewModel)
        }.collect(SelectionForwarder(viewModel))
    }
}
