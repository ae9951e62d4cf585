/*
 * Reports whether the default display's current mode is at least 3840 by 2160, using ExoPlayer's
 * Util to read the mode size. It answers false when there is no default display.
 */
package com.sky.core.player.sdk.util

import android.content.Context
import android.view.Display
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.android.exoplayer2.util.Util

internal class Display4kCheckerImpl constructor(
    private val context: Context,
    private val displayManager: DisplayManagerCompat
): Display4kChecker {
    override val isDisplay4kCapable: Boolean
        get() {
            return displayManager.getDisplay(Display.DEFAULT_DISPLAY)?.let { display ->
                val currentDisplaySize = Util.getCurrentDisplayModeSize(context, display)
                // Both dimensions must meet the bound, so a 3840x1600 mode does not count. The
                // check runs again on every read of the property.
                currentDisplaySize.y >= 2160 && currentDisplaySize.x >= 3840
            } ?: false
        }
}
