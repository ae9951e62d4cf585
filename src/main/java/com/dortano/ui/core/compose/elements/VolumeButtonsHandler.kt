/*
 * Calls the given callbacks when the volume up or down key is pressed and no view has handled that
 * key event, using an unhandled-key listener on the composition's host view. The effect adds the
 * listener on entering composition, and the returned DisposableKeyListener removes it on dispose.
 */
package com.dortano.ui.core.compose.elements

import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat

@Composable
fun VolumeButtonsHandler(
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
) {
    val view = LocalView.current

    // Keyed on both lambdas, so a new callback instance disposes the old listener and registers a
    // fresh one.
    DisposableEffect(onVolumeUp, onVolumeDown) {
        val disposableKeyListener = onVolumeKeyEffect(
            onVolumeUp = onVolumeUp,
            onVolumeDown = onVolumeDown,
            view = view
        )

        disposableKeyListener
    }
}

private fun DisposableEffectScope.onVolumeKeyEffect(
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    view: View,
): DisposableEffectResult {
    val listener = ViewCompat.OnUnhandledKeyEventListenerCompat { v, event ->
        onVolumeKey(
            onVolumeUp = onVolumeUp,
            onVolumeDown = onVolumeDown,
            v = v,
            event = event
        )
    }

    ViewCompat.addOnUnhandledKeyEventListener(view, listener)

    return DisposableKeyListener(view, listener)
}

private fun onVolumeKey(
    onVolumeUp: () -> Unit,
    onVolumeDown: () -> Unit,
    v: View,
    event: KeyEvent,
): Boolean {
    val keyCode = event.keyCode

    when {
        // Only ACTION_DOWN triggers a callback, so a single press and release calls it once.
        keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.action == KeyEvent.ACTION_DOWN -> {
            onVolumeUp()
        }
        keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && event.action == KeyEvent.ACTION_DOWN -> {
            onVolumeDown()
        }
    }

    // Never consume the key event
    return false
}
