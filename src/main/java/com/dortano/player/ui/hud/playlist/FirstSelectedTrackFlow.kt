/*
 * Turns a stream of nullable HUD states into the first selected audio track of each state,
 * skipping states with no selection or null data.
 */
package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.audio.Track

public class FirstSelectedTrackFlow(private val source: Flow<PlaylistHudState?>) : Flow<Track.Audio> {
    public override suspend fun collect(collector: FlowCollector<Track.Audio>) {
        val downstream: FirstSelectedTrackCollector = FirstSelectedTrackCollector(collector)
        source.collect(downstream)
    }
}
