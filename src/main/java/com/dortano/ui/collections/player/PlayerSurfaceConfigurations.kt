/*
 * Immutable bundle of a group's configurations and callbacks, the optional player state and the
 * trailer mute state.
 */
package com.dortano.ui.collections.player

import app.collections.group.GroupCallbacks
import app.collections.group.GroupConfigurations
import app.playback.MuteState

internal data class AutoplayPlayerSurfaceConfigurations(
    val configurations: GroupConfigurations,
    val callbacks: GroupCallbacks,
    val playerStates: PlayerState?,
    val trailerMuteState: MuteState,
)
