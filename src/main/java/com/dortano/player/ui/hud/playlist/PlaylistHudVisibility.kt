/*
 * Pairs a controls visibility value with a controls panel for the playlist HUD.
 */
package com.dortano.player.ui.hud.playlist

import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility

data class PlaylistHudVisibility(
    val visibility: ControlsVisibility,
    val controlsUi: ControlsPanel,
)
