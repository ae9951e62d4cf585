/*
 * Holds the HUD playback mode and the fullscreen flag, with a setter for each and flows to observe
 * them.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import playback.mode.PlaybackMode

interface HudStore {
    val hudType: Flow<PlaybackMode>
    fun observeFullscreen(): StateFlow<Boolean>
    fun setHudType(hudType: PlaybackMode)
    fun setFullscreen(isFullscreen: Boolean)
}
