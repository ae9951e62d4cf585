/*
 * Wraps a cast player state flow so that collectors receive HUD playback states; each collect
 * starts a fresh upstream collection through PlaybackStateCollector, with no buffering or
 * deduplication added.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod

import app.cast.model.CastPlayerState
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.chromecast.ui.controller.drawer.PlaybackState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Instrumented
internal class PlaybackStateFlow(
    private val upstream: Flow<CastPlayerState>,
) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) {
        upstream.collect(PlaybackStateCollector(collector))
    }
}
