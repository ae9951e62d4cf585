/*
 * Decides whether the default display's current size reaches 3840 by 2160, reading the size
 * through an injected function.
 */
package com.sky.core.player.sdk.util

import android.graphics.Point
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat

internal class DisplaySizeChecker(
    private val displayManager: DisplayManagerCompat,
    private val getCurrentDisplaySize: (Display) -> Point,
) : Display4kChecker {

    override fun isDisplay4kCapable(): Boolean {
        return displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.let { display ->
            val displayMode = getCurrentDisplaySize(display)
            // Both sides must reach 4K; if there is no default display, the result is false.
            displayMode.y >= 2160 && displayMode.x >= 3840
        } ?: false
    }
}
