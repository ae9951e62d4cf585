/*
 * Maps the session's PlaybackState onto PlayState, grouping buffering, seeking and waiting states
 * into Loading and ended states into Unknown.
 */
package com.dortano.player.ui.hudv2.features.playpause

import playback.session2.PlaybackState

internal fun PlaybackState.toPlayState(): PlayState = when (this) {
    PlaybackState.PLAYING -> PlayState.Playing
    PlaybackState.PAUSED -> PlayState.Paused
    PlaybackState.LOADING,
        PlaybackState.REBUFFERING,
        PlaybackState.SEEKING,
        PlaybackState.WAITING_FOR_CONTENT,
        PlaybackState.WAITING_FOR_CONTENT_ON_VPF,
    -> PlayState.Loading

    PlaybackState.ERRORED -> PlayState.Error
    // Killed or finished sessions become Unknown, so togglePlayback ignores later taps.
    PlaybackState.KILLED,
        PlaybackState.FINISHED,
    -> PlayState.Unknown
}

/**
 * Error and Unknown count as inactive.
 */
internal fun PlayState.isActive(): Boolean =
    this == PlayState.Playing || this == PlayState.Paused || this == PlayState.Loading
