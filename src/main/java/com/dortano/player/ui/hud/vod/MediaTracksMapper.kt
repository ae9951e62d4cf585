/*
 * Builds a MediaTracksState from a track list by splitting it by type into subtitle and audio
 * lists, with visibility taken from the controls UI of the given VodHudVisibility.
 */
package com.dortano.player.ui.hud.vod

import app.audio.Track
import com.dortano.feature.mediatracks.ui.MediaTracksState

private class MediaTracksMapper {
    operator fun invoke(liveJob: VodHudVisibility, tracks: List<Track>): MediaTracksState {
        val subtitleTracks = tracks.filterIsInstance<Track.Subtitle>()
        val audioTracks = tracks.filterIsInstance<Track.Audio>()
        return MediaTracksState(
            isVisible = liveJob.controlsUi.isMediaTracks(),
            subtitleMediaTracks = subtitleTracks,
            audioMediaTracks = audioTracks,
        )
    }
}
