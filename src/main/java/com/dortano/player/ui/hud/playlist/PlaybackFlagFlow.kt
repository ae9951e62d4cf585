/*
 * Adapts a flow of player snapshots into a Boolean flow with no buffering, so each upstream
 * emission is read and forwarded before upstream moves on.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each [PlayerStateSnapshot] to its streaming-availability flag.
 */
private class PlaybackFlagFlow(private val upstream: Flow<PlayerStateSnapshot>) :
    Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlaybackFlagCollector(collector))
    }

    private class PlaybackFlagCollector(private val collector: FlowCollector<Boolean>) :
        FlowCollector<PlayerStateSnapshot> {
        override suspend fun emit(value: PlayerStateSnapshot) {
            // This runs in the coroutine collecting upstream, so slow downstream work delays the
            // next snapshot.
            collector.emit(value.playbackFlags().isStreamingAvailable())
        }
    }
}
