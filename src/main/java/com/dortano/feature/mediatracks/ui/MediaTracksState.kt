package com.dortano.feature.mediatracks.ui

import tracks.Track

/**
 * A null track list is kept distinct from an empty one.
 */
data class MediaTracksState(
    val isVisible: Boolean,
    val subtitleMediaTracks: List<Track.SubtitleTrack2>?,
    val audioMediaTracks: List<Track.AudioTrack2>?,
)
