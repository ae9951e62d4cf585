/*
 * Draws the roadblock template over a black background. It sets the host activity's window decor
 * fitting, swallows back presses, reports each resume as an event, and shows a dimmed loading
 * overlay while country codes load. Every user and lifecycle event goes out through onEvent.
 */
package com.galratec.feature.template.roadblockoffers

import android.app.Activity
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.dortano.ui.core.compose.AutoDecorFitsSystemWindows
import com.dortano.ui.core.compose.loading.LoadingWorm
import bravilor.BraviLorState
import bravilor.TemplateEvent
import dorrilor.DorriLorView

@Composable
fun BraviLorRoadblockScreen(
    state: BraviLorState,
    onEvent: (TemplateEvent) -> Unit,
) {
    // Walk up the context wrappers to reach the hosting activity, if any.
    var context = LocalContext.current
    // Stops at the first Activity or at a context that is not a wrapper; in the second case
    // activity below is null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    AutoDecorFitsSystemWindows(activity?.window, false, true)

    // Back presses are consumed and ignored.
    BackHandler {
    }

    // Keyed on Unit, so recomposition does not restart the effect, yet ScreenResumed is still sent
    // on every resume.
    LifecycleResumeEffect(key1 = Unit) {
        onEvent(TemplateEvent.ScreenResumed)

        onPauseOrDispose {
        }
    }

    Box(
       modifier = Modifier
           .background(Color.Black)
           .systemBarsPadding()
    ) {

        DorriLorView(
            widgetState = state.dorriLor,
            onEvent = onEvent,
            Modifier,
            false,
        )

        // Declared after DorriLorView in the Box, so the overlay is drawn on top of it.
        if (state.isLoadingCountryCodes) {
            LoadingWorm(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.6f)),
            )
        }
    }
}
