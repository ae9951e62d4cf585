package app.windowsize

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toComposeRect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.window.layout.WindowMetricsCalculator

/**
 * Calculates the [WindowSizeClass] of the activity's window.
 */
@Composable
fun Activity.calculateWindowSizeClass(): WindowSizeClass {
  // Reading the configuration makes this recompute when it changes
  LocalConfiguration.current
  // Window bounds come in pixels and are converted to dp with the current density. For example,
  // 1080 px at density 2.625 gives about 411 dp.
  val size = with(LocalDensity.current) {
    WindowMetricsCalculator.getOrCreate()
      .computeCurrentWindowMetrics(this@calculateWindowSizeClass)
      .bounds
      .toComposeRect()
      .size
      .toDpSize()
  }
  return WindowSizeClass.create(size)
}
