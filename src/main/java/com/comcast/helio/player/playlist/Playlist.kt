package com.comcast.helio.player.playlist

/**
 * The playlist a [PreloadManager] preloads from; the player hands it over as it is and reads
 * nothing of it itself.
 */
interface Playlist
