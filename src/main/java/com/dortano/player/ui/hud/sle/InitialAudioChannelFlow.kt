/*
 * Wraps a flow of HUD states so that a collector receives the selected audio track of each state,
 * with InitialAudioChannelCollector doing the mapping.
 */
package com.dortano.player.ui.hud.sle

import app.audio.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

 @Instrumented
 internal class InitialAudioChannelFlow (
    private val upstream: Flow<SleHudState>
) : Flow<Track.Audio> {

    override suspend fun collect(collector: FlowCollector<Track.Audio>) {
        upstream.collect(InitialAudioChannelCollector(collector))
    }
}
