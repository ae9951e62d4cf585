/*
 * Sets the hosting activity's requested orientation: a fixed lock chosen by device type, and a
 * toggle chosen by the smallest window size as judged by WindowSizeChecker.
 */
package app.ui.overlays

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import com.dortano.player.ui.WindowSizeChecker
import com.dortano.ui.core.extensions.getDeviceType
import com.dortano.ui.core.extensions.getSmallestWindowSize
import com.dortano.ui.core.extensions.isTablet

class ActivityOrientationController(
    private val activity: ComponentActivity,
    private val windowSizeHelper: WindowSizeChecker
) : ScreenOrientationController {

    override fun applyOrientationLock() {
        activity.apply {
            val isTablet = getDeviceType().isTablet()
            // Tablets are held in portrait that follows the sensor, and other devices leave
            // orientation to the system.
            requestedOrientation = when {
                isTablet -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                !isTablet -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                else -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }
    }

    override fun toggleOrientation() {
        when {
            // Excluded window sizes release any forced orientation, and all other sizes are forced
            // into sensor landscape.
            windowSizeHelper.isSmallestWindowSizeExcluded(
                getSmallestWindowSize(activity)
            ) ->
                activity
                    .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

            // For smaller displays, we can force landscape.
            else -> activity
                .requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }
}
