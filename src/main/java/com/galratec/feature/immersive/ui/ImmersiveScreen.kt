/*
 * Draws the immersive screen from a BraviLorState and passes user events out through onEvent. It
 * finds the hosting Activity to set window decor fitting, wraps content in an
 * AuthenticationScaffold, and covers the DorriLor widget with a loading overlay when flagged. A
 * fixed input sequence on the content box emits KonamiCodeSuccess.
 */
package com.galratec.feature.immersive.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.labels.AuthenticationScaffold
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.konamihandler.KonamiInput
import com.dortano.ui.konamihandler.konamiCode
import bravilor.BraviLorState
import bravilor.TemplateEvent
import dorrilor.DorriLorView

@Composable
fun ImmersiveScreen(
    state: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
) {
    // Unwrap the context until the hosting activity is reached
    var context: Context = LocalContext.current
    // Each step moves to the wrapper's baseContext; the loop stops at the first Activity or at a
    // non-wrapper context, so activity can be null and the window argument is then null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, false, true)
    AuthenticationScaffold(
        background = state.authenticationBackground,
    ) {
        val konamiInputs = listOf(
            KonamiInput.up,
            KonamiInput.up,
            KonamiInput.down,
            KonamiInput.right,
            KonamiInput.right,
            KonamiInput.left,
        )

        // The onSuccess lambda is remembered per onEvent so the modifier keeps one callback across
        // recompositions.
        Box(
            Modifier.konamiCode(
                code = konamiInputs,
                onSuccess = remember(onEvent) { { onEvent(TemplateEvent.KonamiCodeSuccess) } },
            ),
            contentAlignment = Alignment.TopStart
        ) {
            DorriLorView(
                widgetState = state.dorriLor,
                onEvent = onEvent,
                showVideo = state.showVideo,
            )

            // Drawn after DorriLorView in the Box, the overlay lies on top, filling it with 60%
            // opaque black.
            if (state.loadingIndicator) {
                LoadingWorm(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.6f)),
                )
            }
        }
    }
}
