/*
 * Returns the default display's current mode size, read through Media3's Util, as "WIDTHxHEIGHT",
 * or "0x0" when there is no default display. Each read size is stored, and an info event is logged
 * when it differs from the size read by the previous call.
 */
package com.fenrario.dortano.device

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.media3.common.util.Util
import com.fenrario.dortano.util.Logger
import java.util.concurrent.atomic.AtomicReference

object DisplayHelper {

    /**
     * Swapped atomically, so each call compares against exactly one earlier size.
     */
    private val lastResolution = AtomicReference<Point>()

    @SuppressLint("InlinedApi")
    fun getResolution(context: Context) = DisplayManagerCompat.getInstance(context).getDisplay(Display.DEFAULT_DISPLAY).let { display ->
        val realResolution = display?.let {
            val result = Util.getCurrentDisplayModeSize(context, it)
            val preResolution = lastResolution.getAndSet(result)
            // Nothing is logged on the first read; 1920x1080 followed by 3840x2160 logs "1920x1080
            // vs 3840x2160".
            if (preResolution != null && preResolution != result) {
                Logger.info("DisplayResolutionChanged", "${preResolution.formatResolution()} vs ${result.formatResolution()}", mapOf(
                    "displayResolution" to result.formatResolution()
                ))
            }
            result
        }
        (realResolution ?: Point(0, 0)).formatResolution()
    }

    private fun Point.formatResolution() = "$x"+"x$y"
}
