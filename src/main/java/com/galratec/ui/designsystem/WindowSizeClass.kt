/*
 * Finds the window size class from the host Activity, or from the window container size when there
 * is no Activity or in inspection mode.
 */
package com.galratec.ui.designsystem

import androidx.activity.compose.LocalActivity
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.DpSize

/**
 * The default is computed when read from the current density and window info, so it needs no
 * explicit provider.
 */
val LocalWindowSizeClass = compositionLocalWithComputedDefaultOf {
    val density = LocalDensity.currentValue
    val windowInfo = LocalWindowInfo.currentValue
    val dpSize = with(density) {
        // containerSize is in pixels, so 1080 px at density 2.625 gives about 411 dp, a Compact
        // width.
        DpSize(windowInfo.containerSize.width.toDp(), windowInfo.containerSize.height.toDp())
    }
    WindowSizeClass.calculateFromSize(dpSize)
}

@Composable
fun calculateWindowSizeClass(): WindowSizeClass {
    val activity = LocalActivity.current
    return if (!LocalInspectionMode.current && activity != null) {
        calculateWindowSizeClass(activity)
    } else {
        // In inspection mode or without an Activity, use the size computed from the window info
        LocalWindowSizeClass.current
    }
}
