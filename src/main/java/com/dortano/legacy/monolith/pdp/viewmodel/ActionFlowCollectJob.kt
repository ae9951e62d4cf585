/*
 * Launches, in the caller's scope, a collection that runs ContentActionHandler whenever the UI
 * state's pdpArea changes.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Flow collection utility for PdpViewModel action flow.
 */
internal class ActionFlowCollectJob(private val viewModel: PdpViewModel) {

    fun launchIn(scope: CoroutineScope) {
        val pdpAreaFlow = MappedActionFlow(viewModel.uiStateFlow)

        // distinctUntilChanged drops repeated tabs, so state updates that leave pdpArea unchanged
        // do not unmute or resume the player again.
        pdpAreaFlow
            .distinctUntilChanged()
            .onEach { tab ->
                ContentActionHandler(viewModel)(tab)
            }
            .flowOn(viewModel.dispatcherProvider.dispatcher())
            .launchIn(scope)
    }
}
