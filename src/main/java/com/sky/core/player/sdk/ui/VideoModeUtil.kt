package com.sky.core.player.sdk.ui

internal object VideoModeUtil {

    // Resize mode for the player view: 4 for FIT_HEIGHT, 0 for every other size mode
    fun getResizeModeByVideoMode(sizeMode: Int): Int {
        // Compares against the enum ordinal, so reordering VideoSizeMode changes which input maps
        // to 4.
        return when(sizeMode) {
            VideoSizeMode.FIT_HEIGHT.ordinal -> 4
            else -> 0
        }
    }
}
