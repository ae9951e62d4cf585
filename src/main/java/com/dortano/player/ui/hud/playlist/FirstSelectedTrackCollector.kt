package com.dortano.player.ui.hud.playlist

import kotlinx.coroutines.flow.FlowCollector
import app.audio.Track

/**
 * Null states, null track lists and lists without a selected audio track all emit nothing.
 */
public class FirstSelectedTrackCollector(private val downstream: FlowCollector<Track.Audio>) : FlowCollector<PlaylistHudState?> {
    public override suspend fun emit(value: PlaylistHudState?) {
        // Only the first selected audio track is passed on; nothing is emitted when none is selected.
        value?.mediaTracks?.audioMediaTracks?.firstOrNull { it.isSelected }?.let {
            downstream.emit(it)
        }
    }
}
