/*
 * Splits a mixed track list by type into subtitle and audio lists, keeping the input order. It
 * bundles them with the HUD's visibility into a MediaTracksState.
 */
package com.dortano.player.ui.hud.sle

import app.audio.Track
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.mediatracks.ui.MediaTracksState

@Instrumented
internal class MediaTracksFilter {
    suspend operator fun invoke(
        visibility: SleHudPresenterImpl.SleHudVisibility,
        mediaTracks: List<Track>,
    ): MediaTracksState {
        val subtitleTracks = mediaTracks.filterIsInstance<Track.Subtitle>()
        val audioTracks = mediaTracks.filterIsInstance<Track.Audio>()

        // The arguments are positional: the visible flag, then subtitles, then audio. Tracks of
        // any other type are dropped.
        return MediaTracksState(
            visibility.state.isVisible,
            subtitleTracks,
            audioTracks,
        )
    }
}
