/*
 * Removes an unhandled-key listener from its view when the owning Compose effect is disposed,
 * undoing the matching add call.
 */
package com.dortano.ui.core.compose.elements

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.ViewCompat

internal class DisposableKeyListener(
    private val view: View,
    private val listener: ViewCompat.OnUnhandledKeyEventListenerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        ViewCompat.removeOnUnhandledKeyEventListener(view, listener)
    }
}
