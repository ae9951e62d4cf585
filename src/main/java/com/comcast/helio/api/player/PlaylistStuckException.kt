package com.comcast.helio.api.player

/**
 * Raised when the playlist stops advancing: the player keeps the same item without progress, so
 * playback cannot continue on its own.
 */
class PlaylistStuckException(message: String = "Playlist is stuck") : Exception(message)
