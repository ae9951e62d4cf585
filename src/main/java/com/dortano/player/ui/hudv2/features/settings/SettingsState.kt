/*
 * Holds the audio and subtitle tracks, with each selection null when no track is marked selected.
 */
package com.dortano.player.ui.hudv2.features.settings

import settings.Track

data class SettingsState(
    val audioTracks: List<Track.Audio>,
    val subtitleTracks: List<Track.Subtitle>,
    val selectedAudioTrack: Track.Audio?,
    val selectedSubtitleTrack: Track.Subtitle?,
)
