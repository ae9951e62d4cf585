/*
 * Pairs a controls visibility value with a controls panel as one value.
 */
package com.dortano.player.ui.hud.vod

import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility

data class VodHudVisibility(
    val visibility: ControlsVisibility,
    val controlsUi: ControlsPanel,
)
