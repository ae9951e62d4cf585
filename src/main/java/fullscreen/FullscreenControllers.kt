package fullscreen

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Hides the activity's system bars for fullscreen playback and shows them again on leaving it.
 * While hidden, a swipe from the edge brings the bars back for a moment.
 */
class SystemBarsController(activity: ComponentActivity) {
    private val insetsController = WindowInsetsControllerCompat(activity.window, activity.window.decorView)

    fun hideSystemBars() {
        insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        insetsController.hide(WindowInsetsCompat.Type.systemBars())
    }

    fun showSystemBars() {
        insetsController.show(WindowInsetsCompat.Type.systemBars())
    }
}

/**
 * Turns the activity to the fullscreen orientation and back. The orientation the activity had
 * before the first fullscreen request is kept, and [restoreOrientation] puts it back.
 */
class OrientationController(private val activity: ComponentActivity) {
    private var savedOrientation: Int? = null

    fun applyFullscreenOrientation(usePortrait: Boolean) {
        if (savedOrientation == null) savedOrientation = activity.requestedOrientation
        activity.requestedOrientation = if (usePortrait) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    fun restoreOrientation() {
        val orientation = savedOrientation ?: return
        activity.requestedOrientation = orientation
        savedOrientation = null
    }
}

@Composable
fun rememberSystemBarsController(activity: ComponentActivity): SystemBarsController =
    remember(activity) { SystemBarsController(activity) }

@Composable
fun rememberOrientationController(activity: ComponentActivity): OrientationController =
    remember(activity) { OrientationController(activity) }
