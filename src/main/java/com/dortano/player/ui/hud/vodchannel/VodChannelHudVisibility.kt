/*
 * Bundles a ControlsVisibility with a ControlsPanel in one data class that compares by value.
 */
package com.dortano.player.ui.hud.vodchannel

import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility

internal data class VodChannelHudVisibility(
    val visibility: ControlsVisibility,
    val controlsUi: ControlsPanel,
)
