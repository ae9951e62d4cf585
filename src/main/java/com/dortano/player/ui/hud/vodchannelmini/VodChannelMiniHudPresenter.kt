package com.dortano.player.ui.hud.vodchannelmini

import app.scrim.ScrimEvent
import app.scrim.ScrimEvent as ChannelsMiniHudEvent
import kotlinx.coroutines.flow.Flow

/**
 * Presentation layer that adapts the state of the Player and takes UI-specific actions.
 */
interface VodChannelMiniHudPresenter {
    /**
     * Mini HUD UI state, collected by the view for as long as its lifecycle owner is active.
     */
    val state: Flow<VodChannelMiniHudState>

    /**
     * One-off events such as scrim changes, kept apart from state so they aren't replayed as
     * state.
     */
    val events: Flow<ChannelsMiniHudEvent>

    /**
     * Frees presenter resources; the mini view calls it when its lifecycle owner is destroyed.
     */
    fun release()

    /**
     * Scrim show and hide events.
     */
    fun observeEvents(): Flow<ScrimEvent>

    /**
     * Cancels the presenter's own scope.
     */
    fun dispose()
}
