/*
 * Maps each HUD state to its selected audio track and forwards that track downstream. States with
 * no tracks, or with no selected track, produce nothing.
 */
package com.dortano.player.ui.hud.sle

import app.audio.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class InitialAudioChannelCollector<T>(
    private val downstream: FlowCollector<Track.Audio>,
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This cast is unchecked: a value that is not an SleHudState throws ClassCastException,
        // and a null value passes through to no emission.
        val hudState = value as SleHudState?
        val trackState = hudState?.mediaTracks
        val audioTracks = trackState?.audioMediaTracks
        val initialAudioTrack = audioTracks?.firstOrNull { it.isSelected }

        // Only the selected audio track is emitted; states without one are skipped.
        initialAudioTrack?.let {
            downstream.emit(it)
        }
    }
}
