/*
 * Turns each upstream session state into a release action by passing it, with the engine's end
 * rules, to EndRuleResolver. Exactly one action is emitted per state, in order. Each collect wraps
 * the upstream in a new collector.
 */
package com.dortano.player.engine

import app.playback.ReleaseAction
import app.playback.SessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackEndMapFlow(
    private val upstream: Flow<SessionState>,
    private val playerEngine: PlayerEngineImpl,
) : Flow<ReleaseAction> {

    override suspend fun collect(collector: FlowCollector<ReleaseAction>) {
        upstream.collect(PlaybackEndMapCollector(collector, playerEngine))
    }

    class PlaybackEndMapCollector(
        private val collector: FlowCollector<ReleaseAction>,
        private val playerEngine: PlayerEngineImpl,
    ) : FlowCollector<SessionState> {
        override suspend fun emit(value: SessionState) {
            // The rules are fetched again for every state, so a change to the settings applies
            // from the next state onward.
            val newState = EndRuleResolver.resolveEndResult(
                value,
                playerEngine.settings.endRules(),
            )
            collector.emit(newState)
        }
    }
}
