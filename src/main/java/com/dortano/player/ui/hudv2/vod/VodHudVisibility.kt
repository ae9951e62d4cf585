/*
 * Maps each UI controls state, including null, to whether HUD overlays show.
 */
package com.dortano.player.ui.hudv2.vod

import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState

/**
 * Whether overlays are visible for the given [UiControlsState].
 */
internal fun UiControlsState?.isOverlayVisible(): Boolean = mapOverlayVisible(this)

/**
 * Every state except None counts as visible, and null is treated like None.
 */
private fun mapOverlayVisible(uiControlsState: UiControlsState?): Boolean = when (uiControlsState) {
    UiControlsState.HudVisible,
    UiControlsState.Settings,
    UiControlsState.MetadataOverflow,
    UiControlsState.SecondaryActionItemsOverlay -> true
    UiControlsState.None -> false
    null -> false
}
