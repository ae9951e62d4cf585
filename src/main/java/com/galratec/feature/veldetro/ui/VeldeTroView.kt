/*
 * Draws the screen from one BraviLorState, with the DorriLor widget filling a centred Box. Back
 * presses and widget events both leave through onEvent, so the view keeps no state of its own.
 */
package com.galratec.feature.veldetro.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import com.dortano.ui.core.compose.loading.LoadingWorm
import bravilor.BraviLorState
import bravilor.TemplateEvent
import app.navigation.route.DorriLor

@Composable
fun VeldeTroView(
    braviLorState: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val dorriLor = braviLorState.dorriLor
    // Takes over system back and sends it as BackPressed, instead of letting the default back
    // behaviour run.
    BackHandler {
        onEvent(TemplateEvent.BackPressed)
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        dorrilor.DorriLorView(
            widgetState = dorriLor,
            onEvent = onEvent,
            modifier = Modifier.fillMaxSize(),
        )
        // This comes after the widget in the Box, so the overlay is drawn on top of it. The black
        // at 0.6 alpha dims the content underneath, and the test tag lets UI tests find it.
        if (braviLorState.loadingIndicator) {
            LoadingWorm(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .testTag("loading-worm"),
            )
        }
    }
}
