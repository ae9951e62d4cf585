/*
 * Exposes the mini HUD's display state and its show and hide events as two separate flows, plus a
 * stop call.
 */
package com.dortano.player.ui.hud.linearmini

import app.scrim.ScrimEvent as ChannelsMiniHudEvent
import kotlinx.coroutines.flow.Flow

interface LinearMiniHudPresenter {

    val state: Flow<LinearMiniHudState>

    fun events(): Flow<ChannelsMiniHudEvent>

    fun stop()
}
