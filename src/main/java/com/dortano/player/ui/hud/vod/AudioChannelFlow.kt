/*
 * Adapts a nullable HUD state flow into a flow of selected audio tracks; each collect re-collects
 * upstream through a new AudioChannelCollector.
 */
package com.dortano.player.ui.hud.vod

import app.audio.Track
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AudioChannelFlow(
    private val upstream: Flow<VodHudState?>,
) : Flow<Track.Audio> {
    override suspend fun collect(collector: FlowCollector<Track.Audio>) {
        upstream.collect(AudioChannelCollector(collector))
    }
}
