/*
 * Draws the service unavailable template full screen. While the state flags loading, it lays a
 * dimmed loading animation over the template. Template events go straight to the caller.
 */
package com.galratec.feature.serviceunavailable.ui.signin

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
import dorrilor.DorriLorView

@Composable
fun ServiceUnavailableScreen(state: BraviLorState, onEvent: (TemplateEvent) -> Unit) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        DorriLorView(
            widgetState = state.dorriLor,
            onEvent = onEvent,
            modifier = Modifier.fillMaxSize()
        )
        // The Box draws this after the template view, so it sits on top. Black at 60 percent alpha
        // dims the content underneath, and the test tag lets UI tests find it.
        if (state.loadingIndicator) {
            LoadingWorm(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f))
                    .testTag("loading-worm")
            )
        }
    }
}
