package com.dortano.player.engine

import app.playback.PlaybackSourceItem
import app.playback.SessionState

/**
 * Combines two values into a [Pair] of [PlaybackSourceItem] and [SessionState].
 * This is a simple pass-through combiner, preserving both values unchanged.
 */
internal object SessionStateCombiner {

    /**
     * Combines the [PlaybackSourceItem] and [SessionState] into a [Pair].
     *
     * @param item The current [PlaybackSourceItem], or `null` if not available.
     * @param state The current [SessionState].
     * @return A [Pair] containing both values.
     */
    suspend operator fun invoke(
        item: PlaybackSourceItem?,
        state: SessionState
    ): Pair<PlaybackSourceItem?, SessionState> = item to state
}
