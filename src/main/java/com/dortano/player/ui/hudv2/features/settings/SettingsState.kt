package com.dortano.player.ui.hudv2.features.settings

import app.audio.Track

/**
 * The selected fields are null when no listed track is flagged as selected.
 */
data class SettingsState(
    val audioTracks: List<Track.AudioTrack>,
    val subtitleTracks: List<Track.SubtitleTrack>,
    val selectedAudioTrack: Track.AudioTrack?,
    val selectedSubtitleTrack: Track.SubtitleTrack?,
)
