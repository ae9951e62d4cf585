/*
 * Seeks the engine to the position carried by a Seek action.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.PlaybackTimeSeeker(action: PlayerEngineStore.Action) {
    // Any other action type fails the cast with ClassCastException.
    seekTo((action as PlayerEngineStore.Action.Seek).position)
}
