/*
 * Keeps the HUD mode and fullscreen flag in two state flows that start at None and false and
 * always hand collectors the latest value.
 */
package com.dortano.player.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import playback.mode.PlaybackMode

internal class HudStoreImpl: HudStore {
    private val hudTypeState = MutableStateFlow(PlaybackMode.None)
    override val hudType: Flow<PlaybackMode> = hudTypeState

    private val fullscreenState = MutableStateFlow(false)

    override fun observeFullscreen(): StateFlow<Boolean> = fullscreenState

    /**
     * Setting the current value again emits nothing, because state flows skip values equal to the
     * one they hold.
     */
    override fun setHudType(hudType: PlaybackMode) {
        hudTypeState.value = hudType
    }

    override fun setFullscreen(isFullscreen: Boolean) {
        fullscreenState.value = isFullscreen
    }
}
