/*
 * Calls selectMediaTrack on the playlist engine once per track, in list order; an empty list makes
 * no calls.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlaylistEngine
import app.audio.Track

private suspend fun PlaybackItemsForwarder(engine: PlaylistEngine, tracks: List<Track>) {
    tracks.forEach { engine.selectMediaTrack(it) }
}
