/*
 * Wraps a PlaybackState flow so each collection runs the upstream through ActiveStateCollector and
 * passes on only states waiting for content.
 */
package com.dortano.player.ui.hud.pictureinpicture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import playback.session2.PlaybackState

class ActiveStateFlow(
    private val upstream: Flow<PlaybackState>
) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        upstream.collect(
            collector = ActiveStateCollector(collector)
        )
    }
}
