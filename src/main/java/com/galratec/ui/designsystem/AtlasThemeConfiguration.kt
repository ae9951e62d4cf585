package com.galratec.ui.designsystem

/**
 * Defines how [AtlasTheme] colors and typography look in different environments.
 *
 * @property [darkColorScheme] Atlas theme dark color scheme.
 * @property [lightColorScheme] Atlas theme light color scheme.
 * @property [compactTypography] Atlas theme typography on compact window sizes.
 * @property [mediumTypography] Atlas theme typography on medium window sizes.
 * @property [expandedTypography] Atlas theme typography on expanded window sizes.
 *
 */
data class AtlasThemeConfiguration(
    val darkColorScheme: ColorScheme,
    val lightColorScheme: ColorScheme,
    val compactTypography: Typography,
    val mediumTypography: Typography,
    val expandedTypography: Typography,
)
