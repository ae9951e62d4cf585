package com.dortano.ui.collections.player

import app.playback.PlaybackItem

/**
 * Sealed interface representing the state of the player for an item.
 */
internal sealed interface PlaybackState {
    data object NotStarted : PlaybackState
    data class Playing(val playbackItem: PlaybackItem) : PlaybackState
    data class Paused(private val playbackItem: PlaybackItem) : PlaybackState

    /**
     * Paused still counts as started; only NotStarted returns false.
     */
    fun isStarted(): Boolean = when (this) {
        is Playing -> true
        is Paused -> true
        else -> false
    }
}
