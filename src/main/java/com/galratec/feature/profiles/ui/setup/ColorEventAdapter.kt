/*
 * Wraps an event callback as a color lambda, so each picked color becomes a background-gradient
 * update event.
 */
package com.galratec.feature.profiles.ui.setup

import androidx.compose.ui.graphics.Color

internal class ColorEventAdapter(
    private val onEvent: (SetupProfilesUiEvent) -> Unit
) : (androidx.compose.ui.graphics.Color) -> Unit {

    override fun invoke(color: Color) {
        onEvent(SetupProfilesUiEvent.UpdateBackgroundGradientColor(color))
    }
}
