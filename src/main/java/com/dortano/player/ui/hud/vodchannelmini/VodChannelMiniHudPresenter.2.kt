package com.dortano.player.ui.hud.vodchannelmini

import app.scrim.ScrimEvent
import kotlinx.coroutines.flow.Flow

/**
 * Exposes HUD state and scrim show/hide events.
 */
interface VodChannelMiniHudPresenter {
    val state: Flow<VodChannelMiniHudState>
    fun observeEvents(): Flow<ScrimEvent>
    /**
     * Cancels the presenter's own scope.
     */
    fun dispose()
}
