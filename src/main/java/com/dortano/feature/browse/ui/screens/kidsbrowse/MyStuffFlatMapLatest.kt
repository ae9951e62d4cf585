package com.dortano.feature.browse.ui.screens.kidsbrowse

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * `flatMapLatest` step: emits everything the view model's my-stuff handler
 * observes for the emitted group's UI model.
 */
internal class MyStuffFlatMapLatest(private val viewModel: KidsBrowseViewModel) {
    /**
     * The flow is looked up per group, so each emitted group gets its own my-stuff observation.
     */
    suspend operator fun invoke(collector: FlowCollector<Any>, value: KidsBrowseUiState.Group) {
        val flow = viewModel.myStuffCtaHandler.observeCtaStates(value.uiModel)
        // Suspends until the observed flow finishes; under flatMapLatest, a newer group cancels
        // this collection.
        collector.emitAll(flow)
    }
}
