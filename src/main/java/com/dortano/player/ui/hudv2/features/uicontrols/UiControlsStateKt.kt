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

/** The HUD's dim shows while any of its controls or overlays is shown. */
internal fun UiControlsState?.isControlsVisible(): Boolean = this != null && this != UiControlsState.None
