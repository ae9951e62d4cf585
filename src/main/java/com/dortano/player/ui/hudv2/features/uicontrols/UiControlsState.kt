package com.dortano.player.ui.hudv2.features.uicontrols

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * UI controls HUD state.
 *
 * Denotes the state of the user controllable areas of the HUD.
 */
@Instrumented
public enum class UiControlsState {
    /**
     * Neither secondary menus nor entire HUD is shown.
     */
    None,

    /**
     * The primary HUD is visible and being shown.
     */
    HudVisible,

    /**
     * Overflow menu visible
     */
    MetadataOverflow,

    /**
     * Settings menu is shown.
     */
    Settings,

    /**
     * Split screen is visible and being used.
     */
    SecondaryActionItemsOverlay,
}
