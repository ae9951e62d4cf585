/*
 * Builds a MediaTracksState from the controls UI visibility and the track list, splitting the
 * tracks by type into subtitle and audio lists.
 */
package com.dortano.player.ui.hud.playlist

import com.dortano.feature.mediatracks.ui.MediaTracksState
import app.audio.Track

internal object MediaTracksCombineLambda {
    public suspend operator fun invoke(visibility: PlaylistHudVisibility, tracks: List<Track>): MediaTracksState {
        return MediaTracksState(visibility.controlsUi.isVisible, tracks.filterIsInstance<Track.Subtitle>(), tracks.filterIsInstance<Track.Audio>())
    }
}
