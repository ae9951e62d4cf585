package com.dortano.ui.collections.player

/**
 * The playback state of every player surface on a screen, keyed by the surface. Screens keep it in
 * their ui state; the group's state providers look a tile's surface up in playersState.
 */
data class PlayerState internal constructor(
    internal val playersState: Map<PlayerSurfaceInfo, PlaybackState>,
)
