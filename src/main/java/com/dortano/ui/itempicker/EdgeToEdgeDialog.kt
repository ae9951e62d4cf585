/*
 * Shows a Compose dialog that spans the full width and draws behind the system bars, and turns off
 * the dialog window's dim and animations while it is shown. Inside the dialog content, the window
 * is found through the hosting view's parent and handed to a DisposableEffect keyed on it. The
 * WindowEffect it returns writes the saved values back when the effect leaves or the window
 * changes.
 */
package com.dortano.ui.itempicker

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider

@Composable
fun EdgeToEdgeDialog(
    onDismissRequest: () -> Unit,
    dialogBody: @Composable () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
                decorFitsSystemWindows = false,
            ),
    ) {
        val window = getDialogWindow()
        DisposableEffect(window) {
            setupWindow(window)
        }

        dialogBody()
    }
}

// Turns off the dim and the window animations; the returned effect restores the previous values.
private fun DisposableEffectScope.setupWindow(window: Window?): DisposableEffectResult {
    val dimAmount = window?.attributes?.dimAmount
    val windowAnimations = window?.attributes?.windowAnimations
    window?.setDimAmount(0.0f)
    window?.setWindowAnimations(-1)
    return WindowEffect(dimAmount, windowAnimations, window)
}

@Composable
private fun getDialogWindow(): Window? {
    val view = LocalView.current
    // Null when the view is not hosted by a dialog window; every safe call in setupWindow then
    // does nothing.
    val dialogWindowProvider = view.parent as? DialogWindowProvider
    return dialogWindowProvider?.window
}
