/*
 * Hides the system bars when the player unlocks, and puts back the bar state the activity had at
 * construction when it locks. That state is read once: on Android R and later it is the insets
 * controller's bar behavior, and on earlier versions it is the decor view's legacy visibility
 * flags.
 */
package app.ui.overlays

import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

private const val BEHAVIOR_SHOW_BARS_BY_SWIPE = 2

class SystemBarsController(activity: ComponentActivity) : PlayerOverlayCallbacks {
    private val decorView: View = activity.window.decorView

    /**
     * Created on first use, so the window's insets controller is only built once something needs
     * it.
     */
    private val insetsController = lazy { createInsetsController(activity) }

    private fun getInsetsController(): WindowInsetsControllerCompat = insetsController.value

    private fun createInsetsController(activity: ComponentActivity): WindowInsetsControllerCompat =
        WindowInsetsControllerCompat(activity.window, decorView)

    /**
     * Must stay below decorView and insetsController, because it is read during construction and
     * needs both to be set already.
     */
    private val initialVisibility = currentVisibility()

    @Suppress("DEPRECATION")
    private fun currentVisibility(): Int {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> getInsetsController().systemBarsBehavior
            else -> decorView.systemUiVisibility
        }
    }

    @Suppress("DEPRECATION")
    private fun applyVisibility() {
        when {
            // Bars are shown first, and then the behavior captured at construction is put back.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                getInsetsController().show(WindowInsetsCompat.Type.systemBars())
                getInsetsController().systemBarsBehavior = initialVisibility
            }

            else -> {
                decorView.systemUiVisibility = initialVisibility
            }
        }
    }

    override fun handleUnlock() {
        // hide system bars; the user can show them by swiping from the edge
        getInsetsController().hide(WindowInsetsCompat.Type.systemBars())
        getInsetsController().systemBarsBehavior = BEHAVIOR_SHOW_BARS_BY_SWIPE
    }

    override fun handleLock() {
        if (currentVisibility() != initialVisibility) {
            applyVisibility()
        }
    }
}
