/*
 * Holds the current item's position and the playlist length, both null by default.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist

data class PlaylistCountState(
    val currentPlaylistNumber: Int? = null,
    val totalPlaylistNumber: Int? = null,
)
