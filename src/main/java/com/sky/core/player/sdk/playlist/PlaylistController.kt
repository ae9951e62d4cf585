package com.sky.core.player.sdk.playlist

interface PlaylistController {

    val playlistState: PlaylistState

    /**
     * Moves the playlist to the given public state; the sequence is passed back unchanged, as the
     * coordinator always does with getSequence().
     */
    fun transitionTo(playlistState: PlaylistState, sequence: Int)

    fun getSequence(): Int

    /**
     * Request to deactivate a playlist for the given sequence.
     */
    fun deactivate(sequence: Int)
}
