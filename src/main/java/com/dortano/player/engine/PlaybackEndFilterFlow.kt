package com.dortano.player.engine

import app.playback.ReleaseAction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Drops every ReleaseAction.Ignore from upstream and passes all other release actions through unchanged,
 * in order.
 */
class PlaybackEndFilterFlow(
    private val upstream: Flow<ReleaseAction>,
) : Flow<ReleaseAction> {

    override suspend fun collect(collector: FlowCollector<ReleaseAction>) {
        upstream.collect(PlaybackEndFilterCollector(collector))
    }

    class PlaybackEndFilterCollector(
        private val collector: FlowCollector<ReleaseAction>,
    ) : FlowCollector<ReleaseAction> {
        override suspend fun emit(value: ReleaseAction) {
            // Uses equality, so any value equal to ReleaseAction.Ignore is filtered out, not only the same
            // instance.
            if (value != ReleaseAction.Ignore) {
                collector.emit(value)
            }
        }
    }
}
