/*
 * Wraps a snapshot flow so that collecting it yields each snapshot's muted flag, one Boolean per
 * upstream snapshot, in the same order.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappedBooleanFlow2(private val upstream: Flow<PlayerStateSnapshot>) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Nothing runs until this is collected, and each collect starts its own collection of
        // upstream.
        upstream.collect(MappedBooleanCollector(collector))
    }

    private class MappedBooleanCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<PlayerStateSnapshot> {
        override suspend fun emit(value: PlayerStateSnapshot) {
            collector.emit(value.playbackFlags().isMuted())
        }
    }
}
