/*
 * A cold Flow of PlaybackState over a QueueState flow; each collect subscribes to upstream again
 * and maps its values through ObservePlayerSessionCollector.
 */
package com.dortano.feature.pdp.ui.presentation

import com.dortano.player.engine.QueueState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.content.ui.PlaybackState

internal class ObservePlayerSessionFlow(
    private val upstream: Flow<QueueState>,
) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        upstream.collect(ObservePlayerSessionCollector(collector))
    }
}
