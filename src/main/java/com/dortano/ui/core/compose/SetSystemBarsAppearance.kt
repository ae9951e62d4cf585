package com.dortano.ui.core.compose

import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.core.view.WindowCompat

/**
 * Sets whether the navigation bar icons are drawn for a light background (dark icons) while the
 * calling screen is composed. A null window changes nothing.
 */
@Composable
fun SetSystemBarsAppearance(
    window: Window?,
    lightNavigationBars: Boolean,
) {
    if (window == null) return
    SideEffect {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = lightNavigationBars
    }
}
