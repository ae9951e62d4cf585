/*
 * Turns each visibility state into an optional hide event. A visible overlay yields
 * HideSleTorviVik; otherwise the presenter handles a player exit first, and then null is emitted.
 */
package com.dortano.player.ui.hud.sle

import app.torvivik.TorviVikVisibilityState
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector
import playback.state.PlaybackStatus

@Instrumented
internal class SessionFinishCollector <T>(
    private val downstream: FlowCollector<SleHudEvent.HideSleTorviVik?>,
    private val presenter: SleHudPresenterImpl
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This cast is unchecked, so a value of any other type throws ClassCastException before
        // anything is emitted.
        val visibilityState = value as TorviVikVisibilityState

        if (visibilityState.torviVikVisible) {
            downstream.emit(SleHudEvent.HideSleTorviVik)
        } else {
            presenter.handlePlayerExitAction(PlaybackStatus.LoadingState)
            downstream.emit(null)
        }
    }
}
