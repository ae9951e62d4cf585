/*
 * Reports screen size and orientation from whichever activity is currently stored. Both values are
 * recomputed on every read, with no caching.
 */
package com.dortano.ui.core

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import app.appinfo.ScreenInfo
import app.appinfo.ScreenInfo.Orientation
import app.appinfo.ScreenSize

class DeviceScreenProvider : ScreenInfo {
    /**
     * Assigned from outside, for example by CurrentActivityTracker. While it is null, orientation
     * reads as Undefined and size falls back to ScreenSize().
     */
    var activity: Activity? = null

    override val screenSize: ScreenSize
        get() = computeScreenSize()

    override val orientation: Orientation
        get() = when (activity?.resources?.configuration?.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> Orientation.Landscape
            Configuration.ORIENTATION_PORTRAIT -> Orientation.Portrait
            else -> Orientation.Undefined
        }

    private fun computeScreenSize(): ScreenSize {
        // Returns the no-argument ScreenSize() early when there is no activity or the service is
        // not a WindowManager.
        val windowManager = activity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            ?: return ScreenSize()

        // API 30 and above use the current window bounds; older versions use the full real display
        // size.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = windowManager.currentWindowMetrics.bounds
            ScreenSize(bounds.width(), bounds.height())
        } else {
            val size = Point()
            windowManager.defaultDisplay.getRealSize(size)
            ScreenSize(size.x, size.y)
        }
    }
}
