package com.dortano.player.ui.hudv2.features.uicontrols

/**
 * Determines if the entire HUD is blocking; i.e. everything else is hidden
 *
 * @return true if the above holds, false otherwise
 */
internal fun UiControlsState.isBlocking(): Boolean {
    // Only None and HudVisible are non-blocking; any enum value added later counts as blocking by
    // default.
    return this != UiControlsState.None && this != UiControlsState.HudVisible
}
