/*
 * Immutable pair of a playlist identifier and a position within that playlist.
 */
package com.sky.core.player.sdk.common.session

data class PlaylistData(
    val playlistIdentifier: String,
    val positionInPlaylist: Int
)
