/*
 * Converts the SDK session controller's playback state into the legacy playback state enum, one to
 * one by name.
 */
package com.dortano.player.mapper

import com.sky.core.player.sdk.sessionController.PlaybackState
import playback.session2.PlaybackState as LegacyPlaybackState

internal fun PlaybackState.toPlayerState(): LegacyPlaybackState {
    // There is no else branch, so a new SDK state stops compilation until it is mapped. Every
    // current state keeps its name.
    return when (this) {
        PlaybackState.WAITING_FOR_CONTENT -> LegacyPlaybackState.WAITING_FOR_CONTENT
        PlaybackState.KILLED -> LegacyPlaybackState.KILLED
        PlaybackState.PLAYING -> LegacyPlaybackState.PLAYING
        PlaybackState.PAUSED -> LegacyPlaybackState.PAUSED
        PlaybackState.REBUFFERING -> LegacyPlaybackState.REBUFFERING
        PlaybackState.FINISHED -> LegacyPlaybackState.FINISHED
        PlaybackState.SEEKING -> LegacyPlaybackState.SEEKING
        PlaybackState.LOADING -> LegacyPlaybackState.LOADING
        PlaybackState.ERRORED -> LegacyPlaybackState.ERRORED
    }
}
