package com.dortano.player.engine

import app.player3.SessionItemBase
import app.player3.SessionMetadata

/**
 * To append a new segment of playlist items to the currently active playlist.
 */
@Suppress("FunctionName")
internal fun appendSessionsCoroutine(
    playbackEngine: PlaylistPlaybackEngineImpl,
    sessionData: List<Pair<SessionItemBase, SessionMetadata>>
) {
    // When there is no playlist controller, the appended items are dropped.
    with(playbackEngine) { playlistController?.append(sessionData) }
}
