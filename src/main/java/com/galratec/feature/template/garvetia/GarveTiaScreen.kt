/*
 * Fills the screen with the template page built from the state's widget, passing its events
 * unchanged to onEvent, and covers the page with the LoadingWorm while loadingIndicator is true.
 */
package com.galratec.feature.template.garvetia

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import bravilor.BraviLorState
import bravilor.TemplateEvent
import com.dortano.ui.core.compose.loading.LoadingWorm

/** The viewing PIN step's template page, covered by the loading worm while it is read. */
@Composable
fun GarveTiaScreen(
    state: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        dorrilor.DorriLorView(
            widgetState = state.dorriLor,
            onEvent = onEvent,
            modifier = Modifier.fillMaxSize(),
        )
        if (state.loadingIndicator) {
            // Later children of a Box are drawn on top, so this sits over the page; the 0.6-alpha
            // black background dims the page rather than hiding it.
            LoadingWorm(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)))
        }
    }
}
