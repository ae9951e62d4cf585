/*
 * Contract through which Playlist2 instances register, report entry changes, session-state changes
 * and internal-state changes to a coordinator, and later deregister.
 */
package com.sky.core.player.sdk.playlist

import app.player3.SessionItemBase

internal interface PlaylistCoordinatorApi {
    fun onPlaylistEntriesChange(sessions: List<SessionItemBase>)
    fun onSessionStateChanged2(playlist: Playlist2, sessionItem: SessionItemBase, state: PlaylistItemState)
    fun onPlaylistInternalStateActive(playlist: Playlist2)
    fun onStateChange2(playlist: Playlist2, state: InternalPlaylistState)
    fun deregister2(playlist: Playlist2)
    /**
     * The result is a Set, so any index appears at most once, whatever sessionItems holds.
     */
    fun calculatePreparingAndActiveIndices(
        playlist: Playlist2,
        sessionItems: List<SessionItemBase>,
        newActiveIndex: Int,
        newPlaylistState: PlaylistState
    ): Set<Int>
    fun registerPlaylist(playlist: Playlist2)
}
