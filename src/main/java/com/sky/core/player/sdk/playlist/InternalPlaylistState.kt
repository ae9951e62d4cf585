package com.sky.core.player.sdk.playlist

/**
 * The playlist's own lifecycle state, finer than the public [PlaylistState]: the coordinator and
 * the controller move a playlist through Activating/Deactivating and may pause it
 * (see PlaylistState.toInternalPlaylistState).
 */
enum class InternalPlaylistState {
    Inactive,
    Preparing,
    Activating,
    Active,
    Deactivating,
    Paused,
}
