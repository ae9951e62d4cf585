/*
 * Draws the widget state through DorriLorView and sends system back presses into the same event
 * callback as TemplateEvent.BackPressed, in place of the default back handling.
 */
package com.galratec.feature.interstitialconfirmation.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import bravilor.BraviLorState
import bravilor.TemplateEvent
import dorrilor.DorriLorView

@Composable
internal fun InterstitialConfirmationScreen(
    state: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
) {
    BackHandler {
        onEvent(TemplateEvent.BackPressed)
    }

    DorriLorView(
        widgetState = state.dorriLor,
        onEvent = onEvent,
    )
}
