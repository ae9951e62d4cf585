/*
 * Sealed set of actions that HUD features emit; one carries new UiControlsState.
 */
package com.dortano.player.ui.hudv2.features

import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState

internal sealed interface HudFeatureAction {
    data class ChangeUiControlsState(
        val newState: UiControlsState,
    ) : HudFeatureAction
}
