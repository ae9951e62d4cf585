/*
 * Converts each cast player state from the upstream flow into a drawer playback state, one output
 * per input. Nothing runs until this flow is collected, and each collect starts its own upstream
 * collection.
 */
package com.dortano.feature.chromecast.ui.controller.drawer

import app.cast.model.CastPlayerState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlaybackStateFlow(private val upstream: Flow<CastPlayerState>) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        upstream.collect(PlaybackStateCollector(collector))
    }

    class PlaybackStateCollector(private val collector: FlowCollector<PlaybackState>) : FlowCollector<CastPlayerState> {
        override suspend fun emit(value: CastPlayerState) {
            collector.emit(
                when (value) {
                    CastPlayerState.Playing -> PlaybackState.Playing
                    CastPlayerState.Paused -> PlaybackState.Paused
                    else -> PlaybackState.Loading
                },
            )
        }
    }
}
