/*
 * Compares the default display's current mode size with a chosen width and height and reports
 * through Logger.info. Each call stores the measured size in lastResolution and logs
 * DisplayResolutionChanged when it differs from the previous size. It then logs a mismatch under
 * logTag unless the size matches both chosen values. Mismatch logs are deduplicated by tag plus
 * message, so each distinct mismatch is logged once per instance.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import android.graphics.Point
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.media3.common.util.Util
import com.fenrario.dortano.CvsdkWebLoggerImpl
import com.fenrario.dortano.MainActivity
import com.fenrario.dortano.analytics.AnalyticsValueNamerImpl
import com.fenrario.dortano.util.Logger
import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference

class DisplayHelper(
  private val analyticsValueNamer: AnalyticsValueNamerImpl,
  logger: CvsdkWebLoggerImpl
) {
  /**
   * Tag-plus-message keys already logged; synchronized so concurrent calls can share it.
   */
  private val loggedResolutionKeys: MutableSet<String> =
      Collections.synchronizedSet(mutableSetOf<String>())
  /**
   * Last measured size; null until a call first reads a display size.
   */
  private val lastResolution = AtomicReference<Point?>(null)

  fun checkDisplayResolution(
      activity: MainActivity,
      logTag: String,
      chosenWidth: Int?,
      chosenHeight: Int?
  ) {
    val display = DisplayManagerCompat.getInstance(activity).getDisplay(Display.DEFAULT_DISPLAY)
    val displaySize = display?.run { Util.getCurrentDisplayModeSize(activity, this) }

    // Check the display resolution changed, if it changed and we previously had a resolution saved
    // we log it
    if (displaySize != null) {
      // getAndSet swaps in one atomic step, so two concurrent callers never read the same previous
      // size.
      val previous = lastResolution.getAndSet(displaySize)
      if (previous != null && previous != displaySize) {
        val previousResolutionStr = previous.formatResolution()
        val newDisplayResolutionStr = displaySize.formatResolution()
        Logger.info(
            "DisplayResolutionChanged",
            """$previousResolutionStr vs $newDisplayResolutionStr""",
            mapOf(
                analyticsValueNamer.toAnalyticsName(
                    key = AnalyticsValue.DisplayResolution,
                ) to newDisplayResolutionStr,
            ),
        )
      }
    }
    // if we don't have display resolution info available or we matched the chosen variant
    // we don't log anything.
    if (displaySize == null ||
        (chosenWidth != null && displaySize.x == chosenWidth) &&
            (chosenHeight != null && displaySize.y == chosenHeight)) {
      // && binds tighter than ||, so this returns when there is no size or when both dimensions
      // match. For example, chosen 1920x1080 on a 1920x1080 mode returns, but a null chosenHeight
      // always falls through to logging.
      return
    }
    val chosenResolutionStr = displaySize.formatResolution()
    val mismatchMessage = """${chosenWidth}x$chosenHeight vs $chosenResolutionStr"""
    val loggedResolutionKey = """$logTag$mismatchMessage"""
    if (!loggedResolutionKeys.contains(loggedResolutionKey)) {
      Logger.info(
          logTag,
          mismatchMessage,
          mapOf(
              analyticsValueNamer.toAnalyticsName(
                  key = AnalyticsValue.DisplayResolution,
              ) to chosenResolutionStr,
          ),
      )
      loggedResolutionKeys.add(loggedResolutionKey)
    }
  }

  private fun Point.formatResolution(): String = """${x}x$y"""
}
