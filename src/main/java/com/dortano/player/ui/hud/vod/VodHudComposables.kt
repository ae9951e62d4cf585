package com.dortano.player.ui.hud.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.s1_2
import com.galratec.xr.ToggleXrSpacesButton
import com.dortano.ui.core.compose.UiFramework
import xrspaces.LocalXrFeature
import xrspaces.LocalXrSpaceMode

internal object VodHudComposables {

    // Shows the XR spaces toggle only when the feature is enabled and the space mode is not
    private val hudOverlayLambda = @Composable {
        // Both flags are read from composition locals, so the button appears or disappears when
        // either provider changes, without new parameters.
        if (LocalXrFeature.current.enabled && !LocalXrSpaceMode.current.enabled) {
            ToggleXrSpacesButton(iconTint = s1_2.b.i())
        }
    }

    /**
     * Renders the framework with the XR overlay slot filled, for previewing this HUD.
     */
    val previewLambda = @Composable {
        UiFramework(hudOverlay = hudOverlayLambda)
    }
}
