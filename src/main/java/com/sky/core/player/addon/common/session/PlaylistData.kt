package com.sky.core.player.addon.common.session

/**
 * Identifies the current content's place within a playlist.
 */
data class PlaylistData(
    /**
     * The identifier of the playlist, it can be any string.
     */
    val playlistIdentifier: String,

    /**
     * The position of the current content in the playlist.
     */
    val positionInPlaylist: Int
)
