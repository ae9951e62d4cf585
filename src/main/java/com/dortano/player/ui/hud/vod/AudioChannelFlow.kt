package com.dortano.player.ui.hud.vod

import app.audio.AudioTrack
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect starts a fresh collection of the upstream state flow.
 */
class AudioChannelFlow(
    private val upstream: Flow<VodHudState?>,
) : Flow<AudioTrack.AudioTrack2> {
    override suspend fun collect(collector: FlowCollector<AudioTrack.AudioTrack2>) {
        // A new collector is built per collect call, so no state is shared between subscribers.
        upstream.collect(AudioChannelCollector(collector))
    }
}
