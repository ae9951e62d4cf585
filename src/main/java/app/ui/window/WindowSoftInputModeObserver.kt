/*
 * Switches a window to adjust-resize or adjust-pan when the owner starts and restores the earlier
 * mode when it stops. onStart saves the current mode in previousMode for onStop to reuse, and
 * onDestroy drops the window reference so later callbacks do nothing.
 */
package app.ui.window

import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class WindowSoftInputModeObserver(
    private var window: Window?,
    private val mode: SoftInputMode,
) : DefaultLifecycleObserver {
    /**
     * Stays 0 until onStart sees a non-null window, and onStop skips restoring while it is 0.
     */
    private var previousMode: Int = 0

    override fun onStart(owner: LifecycleOwner) {
        window?.let { window ->
            previousMode = window.softInputMode
            window.setSoftInputMode(
                when (mode) {
                    SoftInputMode.AdjustResize -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    SoftInputMode.AdjustPan -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                },
            )
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Restore the mode saved in onStart, if one was saved
        if (previousMode != 0) {
            window?.setSoftInputMode(previousMode)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        window = null
    }

    enum class SoftInputMode {
        AdjustResize, AdjustPan
    }
}
