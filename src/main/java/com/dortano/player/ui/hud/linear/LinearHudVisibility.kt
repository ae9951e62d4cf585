package com.dortano.player.ui.hud.linear

import app.player.controls.ControlsPanel
import app.player.controls.ControlsVisibility

/**
 * State for controlling the visibility of the HUD overlay and internal control elements.
 *
 * <p>
 *     Use the [visibility] flag to toggle the overlay itself, and the [controlsUi] flag to determine whether the main
 *     playback controls should be visible within the overlay.
 * </p>
 *
 * @property visibility The visibility state of the overlay container.
 * @property controlsUi The visibility state of the main controls UI within the overlay.
 *
 * @see [LinearHudControls]
 */
data class LinearHudVisibility(
    val visibility: ControlsVisibility,
    val controlsUi: ControlsPanel,
)
