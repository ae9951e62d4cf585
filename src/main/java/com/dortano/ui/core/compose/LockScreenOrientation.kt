package com.dortano.ui.core.compose

import android.content.pm.ActivityInfo
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.dortano.ui.core.extensions.deviceType
import com.dortano.ui.core.extensions.isTablet

/**
 * Does nothing when no Activity is in the composition; the previous orientation is restored when
 * this leaves the composition.
 */
@Composable
fun lockScreenOrientation() {
    val activity = LocalActivity.current ?: return
    // Keyed on Unit, so the orientation is captured and set once per entry into the composition,
    // not on recomposition.
    DisposableEffect(Unit) {
        // Store the original orientation
        val originalOrientation = activity.requestedOrientation
        // Change the orientation to match the device type
        activity.requestedOrientation = when (activity.deviceType.isTablet) {
            true -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            // Phones get no lock, letting the system choose.
            false -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
        // When the effect leaves the Composition, restore the original orientation
        onDispose { activity.requestedOrientation = originalOrientation }
    }
}
