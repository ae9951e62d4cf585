/*
 * Holds a playlist identifier and an item's position within that playlist.
 */
package app.playback3

data class PlaylistData(
    val playlistIdentifier: String,
    val positionInPlaylist: Int,
)
