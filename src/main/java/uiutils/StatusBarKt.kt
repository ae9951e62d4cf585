package uiutils

import android.content.res.Resources

/**
 * Height in pixels of the system status bar (the platform's status_bar_height dimension), or 0
 * when the platform does not define it. Used to push top bars below the status bar when the
 * layout is drawn fullscreen.
 */
val Resources.statusBarHeight: Int
    get() {
        val resourceId = getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) getDimensionPixelSize(resourceId) else 0
    }
