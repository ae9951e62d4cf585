/*
 * Holds a preview lambda that wraps the SLE HUD in UiFramework and shows a white XR spaces toggle
 * only when the live metadata has a localised event title and the channel is not a future channel.
 */
package com.dortano.player.ui.hud.sle

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.galratec.xr.ToggleXrSpacesButton
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.UiFramework
import locals.Channel
import locals.LiveDetailsMetadata

@Instrumented
object SleHudComposables {

    val previewContent: @Composable () -> Unit = {
        renderPreview()
    }

    @Composable
    private fun renderPreview() {
        UiFramework {
            renderSleHud()
        }
    }

    @Composable
    private fun renderSleHud() {
        // Either early return emits nothing, so the slot stays empty.
        if (LiveDetailsMetadata.local.current.hasLocalisedEventTitle().not()) return

        if (Channel.local.current.isFutureChannel()) return

        ToggleXrSpacesButton(
            color = Color.White
        )
    }
}
