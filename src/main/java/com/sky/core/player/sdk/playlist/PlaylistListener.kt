package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase
import app.player.errors.PlayerError
import app.player.errors.PlayerError2
import com.sky.core.player.sdk.sessionController.SessionEventListener

/**
 * Every callback has an empty default, so implementers override only what they need.
 */
public interface PlaylistListener : SessionEventListener {
    public fun onSessionError(index: Int, session: SessionItemBase, error: PlayerError) {}
    public fun onPlaylistError(error: PlayerError2) {}
    public fun onPlaylistEntriesChange(sessions: List<SessionItemBase>) {}
    public fun onSessionItemStateChanged(index: Int, session: SessionItemBase, state: SessionStatus) {}
    public fun onActiveIndexChanged(activeIndex: Int, state: PlaylistState) {}
    /** A session error has failed the playlist. */
    public fun onPlaylistActivated() {}
    /** The playlist is prepared again after a session retry succeeded. */
    public fun onPlaylistPrepared() {}
}
