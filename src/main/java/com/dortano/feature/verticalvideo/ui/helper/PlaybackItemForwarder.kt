/*
 * Selects the media track carried by a SetMediaTrack action on the engine.
 */
package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine

private suspend fun PlayerEngine.PlaybackItemForwarder(action: PlayerEngineStore.Action) {
    // The unchecked cast throws ClassCastException for any other Action subtype, so callers must
    // pass SetMediaTrack.
    selectMediaTrack((action as PlayerEngineStore.Action.SetMediaTrack).mediaTrack)
}
