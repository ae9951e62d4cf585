package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase as SessionItem

internal interface PlaylistCoordinator {

    /**
     * Called when the playlist state changes.
     *
     * If the playlist is not registered, the coordinator is blind towards
     * the commands it gets.
     */
    fun onStateChange2(playlist: PlaylistControllerImpl, state: InternalPlaylistState)

    /**
     * Called when a session state change occurs for a playlist sessionItem.
     */
    fun onSessionStateChanged2(
        playlist: PlaylistControllerImpl,
        sessionItem: SessionItem,
        sessionState: PlaylistItemState
    )

    /**
     * Reported by a playlist once it reaches an active state, so a pending activation can be
     * cleared.
     */
    fun onPlaylistInternalStateActive(playlist: PlaylistControllerImpl)

    /**
     * Registers a playlist with the coordinator.
     *
     * When a playlist is registered as active while another playlist is already
     * active, the old playlist is sent to the "Paused" state if there is room
     * for one more prepared playlist.
     */
    fun registerPlaylist(playlist: PlaylistControllerImpl)

    /**
     * Calculates the indices of the session items to keep around the current index
     * for the given playlist state.
     */
    fun calculatePreparingAndActiveIndices(
        playlist: PlaylistControllerImpl,
        sessionItems: List<SessionItem>,
        currentIndex: Int,
        playlistState: PlaylistState
    ): Set<Int>

    companion object {

        // Each call returns a new coordinator with its own empty registry and no pending
        // activation.
        fun createInstance(): PlaylistCoordinator =
            PlaylistCoordinatorImpl()
    }
}
