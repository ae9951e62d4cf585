package com.dortano.player.ui.hud.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galratec.xr.ToggleXrSpacesButton
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.UiFramework
import locals.LocalHudState
import locals.LocalXrDeviceState

@Instrumented
internal object PreviewHudComposables {

    /**
     * Preview content wrapped in [UiFramework]; it shows the [ToggleXrSpacesButton] only on an XR device
     * while the HUD is not disabled.
     *
     * @see ToggleXrSpacesButton
     */
    val resumePauseLambda: @Composable () -> Unit = { resumePauseButtonContent() }

    private val previewHudLambda: @Composable () -> Unit = { previewHudContent() }

    @Composable
    private fun previewHudContent() {
        // Both locals are read on every recomposition, so a change in XR device or HUD state hides
        // or shows the button without new parameters.
        if (!LocalXrDeviceState.current.isXrDevice) return
        if (LocalHudState.current.isHudDisabled) return

        // Color.Companion.i() is called as it stands; the button color depends only on it.
        ToggleXrSpacesButton(color = Color.Companion.i())
    }

    @Composable
    private fun resumePauseButtonContent() {
        // The button content runs inside UiFramework, so it depends on whatever theme and locals
        // UiFramework provides.
        UiFramework(
            content = previewHudLambda,
        )
    }
}
