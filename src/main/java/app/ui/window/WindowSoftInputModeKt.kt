/*
 * Reads a window's soft input mode, 0 when the window or its attributes are null, and attaches a
 * mode-switching observer to a fragment.
 */
package app.ui.window

import android.view.Window
import androidx.fragment.app.Fragment
import app.ui.window.WindowSoftInputModeObserver.SoftInputMode

val Window?.softInputMode: Int
    get() {
        return this?.attributes?.softInputMode ?: 0
    }

fun Fragment.observeSoftInputMode(
    mode: SoftInputMode,
) {
    // Tied to the view lifecycle, so this must run once the view exists, or viewLifecycleOwner
    // throws.
    this.viewLifecycleOwner.lifecycle.addObserver(
        WindowSoftInputModeObserver(
            requireActivity().window,
            mode,
        ),
    )
}
