/*
 * Holds a dialog window's dim amount and window animations as captured before they were changed,
 * and writes each back on dispose. A null value means nothing was captured, and that setting is
 * left untouched.
 */
package com.dortano.ui.itempicker

import android.view.Window
import androidx.compose.runtime.DisposableEffectResult

class WindowEffect(
    private val dimAmount: Float?,
    private val windowAnimations: Int?,
    private val window: Window?,
): DisposableEffectResult {
    override fun dispose() {
        if (dimAmount != null) {
            window?.setDimAmount(dimAmount)
        }
        if (windowAnimations != null) {
            window?.setWindowAnimations(windowAnimations)
        }
    }
}
