/*
 * Wraps a PlaybackState flow so each collection filters it through FinishedStateCollector and
 * passes on only FINISHED states.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class FinishedStateFlow(
    private val upstream: Flow<PlaybackState>
) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        upstream.collect(
            collector = FinishedStateCollector(collector)
        )
    }
}
