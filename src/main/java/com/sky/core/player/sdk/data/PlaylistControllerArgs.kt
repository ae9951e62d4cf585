/*
 * Groups a playlist controller's inputs: session items, options, starting state and index, an
 * active-session cap and an optional listener.
 */
package com.sky.core.player.sdk.data

import playlist.PlaylistControllerListener
import playlist.PlaylistControllerState

internal data class PlaylistControllerArgs(
    val sessionItems: List<SessionItem>,
    val options: SessionOptions,
    val initialState: PlaylistControllerState,
    val initialIndex: Int,
    val maxActivePlaylistSessions: Int,
    val listener: PlaylistControllerListener?
)
