/*
 * Maps each public playlist state onto its internal counterpart; the coordinator compares states
 * through this.
 */
package com.sky.core.player.sdk.playlist

fun PlaylistState.toInternalPlaylistState(): InternalPlaylistState {
    return when (this) {
        PlaylistState.ACTIVE -> InternalPlaylistState.Active
        PlaylistState.PREPARING -> InternalPlaylistState.Preparing
        PlaylistState.INACTIVE -> InternalPlaylistState.Inactive
    }
}
