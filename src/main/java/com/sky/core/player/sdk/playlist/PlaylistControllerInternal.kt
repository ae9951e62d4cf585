/*
 * Adds a writable internal state and a name to the public controller.
 */
package com.sky.core.player.sdk.playlist

internal sealed interface PlaylistControllerInternal : PlaylistController {

    var internalState: InternalPlaylistState

    fun getName(): String
}
