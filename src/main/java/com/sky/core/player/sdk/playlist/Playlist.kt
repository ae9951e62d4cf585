package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase
import app.player3.SessionMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.sessionController.PlaybackSession

/**
 * prepare and deactivate both go through setState, so an implementation handles every transition
 * in that one method.
 */
@Instrumented
interface Playlist {

    /**
     * The current lifecycle state of this playlist.
     */
    public val state: PlaylistState

    /**
     * Returns the [PlaybackSession] associated with this playlist, if any.
     */
    public fun getController(): PlaybackSession?

    /**
     * Returns the index of the item currently being played.
     */
    public fun getActiveIndex(): Int

    /**
     * Activates the item at [index].
     *
     * @param index Index of the item to activate.
     */
    public fun activate(index: Int)

    /**
     * Registers the sessions for this playlist.
     */
    public fun setSessions(sessions: List<Pair<SessionItemBase, SessionMetadata>>)

    /** Adds [sessions] behind the playlist's current ones. */
    public fun append(sessions: List<Pair<SessionItemBase, SessionMetadata>>)

    /**
     * Moves to the next item.
     */
    public fun next()

    /**
     * Moves to the previous item.
     */
    public fun previous()

    /**
     * Sets this playlist to [PlaylistState.PREPARING] with [index] as the active index.
     */
    public fun prepare(index: Int) {
        // The given index also becomes the active index.
        setState(PlaylistState.PREPARING, index)
    }

    /** Sets this playlist to [PlaylistState.INACTIVE]; [index] defaults to the active index. */
    public fun deactivate(index: Int = getActiveIndex()) {
        // The default is evaluated at each call, so deactivate() keeps the current active index.
        setState(PlaylistState.INACTIVE, index)
    }

    /**
     * Sets the [state] of this playlist together with the index of its active item,
     * which defaults to the current active index.
     */
    public fun setState(state: PlaylistState, newActiveIndex: Int = getActiveIndex())
}
