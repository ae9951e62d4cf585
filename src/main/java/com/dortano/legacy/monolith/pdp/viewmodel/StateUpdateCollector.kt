/*
 * Applies each mute state in order: first to the trailer part of the UI state, then to the
 * delegator's playback controls.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import app.playback.MuteState
import playback.isMuted

@Instrumented
internal class StateUpdateCollector(private val viewModel: PdpViewModel) : FlowCollector<MuteState> {
    override suspend fun emit(value: MuteState) {
        // update reruns this lambda if another writer changes the state first, so it must stay
        // free of side effects; the muted flag lands in a copied trailer state.
        viewModel.getUiStateFlow().update { state -> state.copy(trailerState = state.bridgeTrailerState().copy(
            isMuted = value.isMuted()
        )) }
        viewModel.getDelegator().playbackControls().setMuted(value.isMuted())
    }
}
