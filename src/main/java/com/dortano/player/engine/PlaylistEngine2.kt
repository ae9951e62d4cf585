/*
 * Adds playlist operations to PlayerEngine; activate, initialize and prepare take an optional
 * index that defaults to null.
 */
package com.dortano.player.engine

public interface PlaylistEngine2 : PlayerEngine {
    public suspend fun stopPlaylist()

    public suspend fun activatePlaylist(index: Int? = null)

    public suspend fun initializePlaylist(index: Int? = null)

    public suspend fun clearPlaylist()

    public suspend fun preparePlaylist(index: Int? = null)
}
