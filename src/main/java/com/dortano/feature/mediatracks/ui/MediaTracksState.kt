/*
 * Holds drawer visibility and nullable subtitle and audio track lists.
 */
package com.dortano.feature.mediatracks.ui

import app.audio.Track

data class MediaTracksState(
    val isVisible: Boolean,
    val subtitleMediaTracks: List<Track.Subtitle>?,
    val audioMediaTracks: List<Track.Audio>?,
)
