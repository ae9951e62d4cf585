/*
 * Maps each HUD state to its first selected audio track and forwards only that track downstream.
 */
package com.dortano.player.ui.hud.vod

import app.audio.Track
import kotlinx.coroutines.flow.FlowCollector

class AudioChannelCollector(
    private val downstream: FlowCollector<Track.Audio>,
) : FlowCollector<VodHudState?> {
    override suspend fun emit(value: VodHudState?) {
        val selected = value
            ?.mediaTracks
            ?.audioMediaTracks
            ?.firstOrNull { it.isSelected }
        // A null state, null media tracks or no selected audio track emits nothing, so downstream
        // may see fewer items than upstream.
        if (selected != null) {
            downstream.emit(selected)
        }
    }
}
