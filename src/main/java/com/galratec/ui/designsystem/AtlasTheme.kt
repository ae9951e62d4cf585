/*
 * Resolves theme values from composition locals when they are read, so they must be read during
 * composition. colors takes the dark or light scheme from the AtlasThemeConfiguration in
 * LocalAtlasThemeConfig according to LocalThemeMode, and typography takes a size variant matching
 * the width class in LocalWindowSizeClass.
 */
package com.galratec.ui.designsystem

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object AtlasTheme {
    val motionSpecs = MotionSpecs

    val colors: ColorScheme
        @Composable
        @ReadOnlyComposable
        get() {
            val config: AtlasThemeConfiguration = LocalAtlasThemeConfig.current
            val themeMode: ThemeMode = LocalThemeMode.current
            return when (themeMode) {
                ThemeMode.Dark -> config.darkColorScheme
                ThemeMode.Light -> config.lightColorScheme
            }
        }

    @get:Composable
    @get:ReadOnlyComposable
    val typography: Typography
        get() {
            val config = LocalAtlasThemeConfig.current
            // Any width class other than the three named ones falls back to the medium typography.
            return when (LocalWindowSizeClass.current.widthSizeClass) {
                WindowWidthSizeClass.Compact -> config.compactTypography
                WindowWidthSizeClass.Medium -> config.mediumTypography
                WindowWidthSizeClass.Expanded -> config.expandedTypography
                else -> config.mediumTypography
            }
        }
}
