package com.sky.core.player.sdk.util

import android.graphics.Point
import android.view.Display
import o2.a_2

internal class DisplaySizeChecker(
    private val displayManager: a_2,
    private val getCurrentDisplaySize: (Display) -> Point,
) : Display4kChecker {

    override fun isDisplay4kCapable(): Boolean {
        return displayManager.a(Display.DEFAULT_DISPLAY)?.let { display ->
            val displayMode = getCurrentDisplaySize(display)
            // True only when the current display mode is at least 3840x2160, in either dimension
            // order checked separately. A missing default display gives false.
            displayMode.y >= 2160 && displayMode.x >= 3840
        } ?: false
    }
}
