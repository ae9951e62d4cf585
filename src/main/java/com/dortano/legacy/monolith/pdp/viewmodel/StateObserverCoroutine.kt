/*
 * Feeds each mute state from the trailer audio controller to a StateUpdateCollector until
 * collection ends.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class StateObserverCoroutine(private val viewModel: PdpViewModel) {
    suspend fun observe() {
        viewModel.getTrailerAudioController().getState().collect(StateUpdateCollector(viewModel))
    }
}
