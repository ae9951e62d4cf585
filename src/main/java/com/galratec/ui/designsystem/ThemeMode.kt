package com.galratec.ui.designsystem

/**
 * Different theme modes offered by [AtlasTheme]. [AtlasTheme.colors] picks its color scheme
 * according to the current [ThemeMode].
 */
enum class ThemeMode {
    /** Dark theme. */
    Dark,

    /** Light theme. */
    Light,
}
