/*
 * Extends Playlist with a label, mutable internal state and a prepare step.
 */
package com.sky.core.player.sdk.playlist

internal interface Playlist2 : Playlist {
    val label: String
    var internalState: InternalPlaylistState
    fun prepare()
}
