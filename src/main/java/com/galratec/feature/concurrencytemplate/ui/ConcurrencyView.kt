/*
 * Draws the concurrency screen, showing a spinner while loading and otherwise the DorriLor widget
 * from the template state. The system back action goes to the same event callback.
 */
package com.galratec.feature.concurrencytemplate.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.core.compose.loading.LoadingSpinner
import dorrilor.DorriLorView
import bravilor.BraviLorState
import bravilor.TemplateEvent

@Composable
fun ConcurrencyView(
    braviLorState: BraviLorState,
    loading: Boolean,
    onEvent: (TemplateEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Intercepts back presses and turns them into BackPressed, so the event handler decides what
    // back does.
    BackHandler { emitCloseEvent(onEvent) }

    // While loading, the spinner takes the widget's place entirely and is not drawn over it.
    if (loading) {
        LoadingSpinner(modifier = modifier)
    } else {
        DorriLorView(
            widgetState = braviLorState.dorriLor,
            onEvent = onEvent,
            modifier = modifier,
        )
    }
}

private fun emitCloseEvent(onEvent: (TemplateEvent) -> Unit) {
    onEvent(TemplateEvent.BackPressed)
}
