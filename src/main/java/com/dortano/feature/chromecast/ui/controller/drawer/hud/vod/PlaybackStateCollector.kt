/*
 * Maps each cast player state to the HUD's three-way playback state, one emission per input:
 * Playing stays Playing, Paused and Seeking both become Paused, and every other player state
 * becomes Loading.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.CastPlayerState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class PlaybackStateCollector(
    private val collector: FlowCollector<PlaybackState>,
) : FlowCollector<CastPlayerState> {
    override suspend fun emit(value: CastPlayerState) {
        collector.emit(
            when (value) {
                CastPlayerState.Playing -> PlaybackState.Playing
                CastPlayerState.Paused, CastPlayerState.Seeking -> PlaybackState.Paused
                else -> PlaybackState.Loading
            },
        )
    }
}
