/*
 * Draws the render-instructions screen on a full-size black box from a BraviLorState, showing a
 * loading indicator while country codes load and otherwise handing the widget state and event
 * callback to DorriLorView.
 */
package com.galratec.feature.renderinstructions.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dortano.ui.core.compose.loading.LoadingWorm
import bravilor.BraviLorState
import bravilor.TemplateEvent
import dorrilor.DorriLorView

@Composable
internal fun RenderInstructionsView(
    uiState: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // System back is turned into TemplateEvent.BackPressed, so the event handler, not this view,
    // decides what back does.
    BackHandler(onBack = { onEvent(TemplateEvent.BackPressed) })

    Box(
        modifier = modifier.fillMaxSize().background(Color.Black),
    ) {
        if (uiState.isLoadingCountryCodes) {
            LoadingWorm(Modifier.fillMaxSize())
        } else {
            DorriLorView(
                widgetState = uiState.dorriLor,
                onEvent = onEvent,
            )
        }
    }
}
