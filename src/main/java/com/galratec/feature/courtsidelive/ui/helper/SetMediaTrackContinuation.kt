/*
 * Forwards the media track from a SetMediaTrack command to the engine's selectMediaTrack.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.helper.PlayerCommandDispatcher.PlayerCommand.SetMediaTrack
import com.dortano.player.engine.PlayerEngine

private class SetMediaTrackContinuation(
    private val op: SetMediaTrack,
) {
    suspend operator fun invoke(engine: PlayerEngine) {
        // Unlike the playlist continuations, this makes no engine type check.
        engine.selectMediaTrack(op.mediaTrack)
    }
}
