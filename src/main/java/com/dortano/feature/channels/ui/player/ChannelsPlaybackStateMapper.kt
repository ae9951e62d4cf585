package com.dortano.feature.channels.ui.player

import playback.PlaybackStatus
import playback.session2.PlaybackState

/**
 * Extension function to map [PlaybackState] to [PlaybackStatus].
 *
 * - LOADING, REBUFFERING, WAITING_FOR_CONTENT, WAITING_FOR_CONTENT_ON_VPF → [PlaybackStatus.Buffering]
 * - PLAYING → [PlaybackStatus.Playing]
 * - PAUSED → [PlaybackStatus.Paused]
 * - SEEKING → [PlaybackStatus.Seeking]
 * - ERRORED, KILLED → [PlaybackStatus.ErrorStatus.Generic]
 * - FINISHED → [PlaybackStatus.Idle]
 */
fun PlaybackState.toChannelsPlaybackState(): PlaybackStatus {
    // The when has no else branch, so adding a session state fails compilation until it is mapped
    // here.
    return when (this) {
        PlaybackState.PLAYING -> PlaybackStatus.Playing
        PlaybackState.PAUSED -> PlaybackStatus.Paused
        // All waiting and loading states collapse into Buffering, so the UI cannot tell
        // rebuffering from initial load.
        PlaybackState.LOADING,
        PlaybackState.REBUFFERING,
        PlaybackState.WAITING_FOR_CONTENT,
        PlaybackState.WAITING_FOR_CONTENT_ON_VPF,
        -> PlaybackStatus.Buffering
        PlaybackState.SEEKING -> PlaybackStatus.Seeking
        // KILLED is reported as an error, the same as ERRORED.
        PlaybackState.ERRORED,
        PlaybackState.KILLED,
        -> PlaybackStatus.ErrorStatus.Generic
        // FINISHED maps to Idle rather than an error or pause.
        PlaybackState.FINISHED -> PlaybackStatus.Idle
    }
}
