/*
 * Fills the theme.AppTheme color model, which is imported as ThemeColors to avoid a clash with
 * this package's own AppTheme. It nests one slot group per component type and passes them
 * ColorPalette tokens, alpha-adjusted copies and brushes by position. The single result,
 * components, is what app.theme2.AppTheme hands on as its colorScheme. Reading components first
 * forces ColorPalette to initialize, because every argument pulls from it. Several groups share
 * the same Brush instances: gradientWarm appears in the screen, card and input groups, so editing
 * it in the palette changes all three.
 */
package app.theme2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import theme.AppTheme as ThemeColors
import theme.AppTheme.ButtonColors
import theme.AppTheme.CardColors
import theme.AppTheme.ChipColors
import theme.AppTheme.ElevationStyle
import theme.AppTheme.InputColors
import theme.AppTheme.ScreenColors
import theme.AppTheme.ShadowStyle
import theme.AppTheme.ToggleColors

/**
 * Assembles shared palette tokens into component-specific theme slots.
 */
object ComponentTheme {
    /**
     * All arguments are positional, so each value's meaning follows from its order alone; swapping
     * two arguments of the same type still compiles but repaints the wrong slots. The screen
     * group's first linear gradient runs from (0, +∞) to (+∞, 0), which Compose resolves against
     * the draw size: on a 100×200 box it goes from (0, 200) to (100, 0), black at bottom-left to
     * slate at top-right. The later inline gradient lists amber, coral, sand, the reverse of
     * gradientWarm's order. Color(0xE6222222) has alpha byte E6, 230 of 255, about 0.9 opacity.
     * ShadowStyle is nested as the last ElevationStyle argument.
     */
    val components: ThemeColors = ThemeColors(
        ScreenColors(
            ColorPalette.black,
            ColorPalette.offWhite,
            ColorPalette.midnight,
            ColorPalette.graphite,
        Brush.linearGradient(
            listOf(ColorPalette.black, ColorPalette.slate),
            Offset(0.0f, Float.POSITIVE_INFINITY),
            Offset(Float.POSITIVE_INFINITY, 0.0f)
        ),
            ColorPalette.white,
            ColorPalette.black,
            ColorPalette.gradientWarm,
            ColorPalette.coral,
            ColorPalette.ocean,
            ColorPalette.blush,
            ColorPalette.indigo,
            ColorPalette.black.copy(alpha = 0.8f),
            ColorPalette.black.copy(alpha = 0.9f),
            ColorPalette.black.copy(alpha = 0.25f),
            ColorPalette.gold,
            ColorPalette.indigo,
            ColorPalette.indigo,
            Brush.linearGradient(
                0.0f to ColorPalette.amber,
                0.5f to ColorPalette.coral,
                1.0f to ColorPalette.sand
            ),
            Color(0xE6222222),
            Brush.c(listOf(ColorPalette.midnight, Color(0xFF3A3938))),
        ),
        ButtonColors(
            ColorPalette.white,
            ColorPalette.black,
            ColorPalette.smoke,
            ColorPalette.slate,
            ColorPalette.steelBlue,
            ColorPalette.ocean,
            ColorPalette.apricot,
            ColorPalette.rose,
            ColorPalette.coral,
            ColorPalette.white,
            ColorPalette.white.copy(alpha = 0.6f),
            ColorPalette.white.copy(alpha = 0.8f),
            ColorPalette.black,
            ColorPalette.black,
            ColorPalette.white.copy(alpha = 0.16f),
            ColorPalette.coral,
            ColorPalette.white,
            ColorPalette.white,
            ColorPalette.white,
        ),
        CardColors(
            ColorPalette.gradientWarm,
            ColorPalette.azure,
            ColorPalette.coral,
            ColorPalette.white.copy(alpha = 0.16f),
            ColorPalette.mist,
            ColorPalette.graphite,
        ),
        ChipColors(
            ColorPalette.azure,
            ColorPalette.teal,
            ColorPalette.blue,
            ColorPalette.cyan,
            ColorPalette.coral,
        ),
        InputColors(
            ColorPalette.gradientWarm,
            ColorPalette.coral,
            ColorPalette.slate.copy(alpha = 0.2f),
            ColorPalette.cream,
            ColorPalette.slate.copy(alpha = 0.48f),
            ColorPalette.slate.copy(alpha = 0.48f),
            ColorPalette.mist,
            ColorPalette.midnight.copy(alpha = 0.4f),
            ColorPalette.midnight.copy(alpha = 0.6f),
            ColorPalette.gradientPale,
            ColorPalette.white,
            ColorPalette.gradientDark,
            ColorPalette.black.copy(alpha = 0.64f),
            ColorPalette.slate.copy(alpha = 0.08f),
            ColorPalette.coral,
        ),
        ToggleColors(
            ColorPalette.blossom,
            ColorPalette.graphite,
            ColorPalette.white,
            ColorPalette.blossom,
            ColorPalette.white,
            ColorPalette.white.copy(alpha = 0.3f),
            ColorPalette.white.copy(alpha = 0.5f),
            ColorPalette.white,
        ),
        ElevationStyle(
            ColorPalette.black,
            ColorPalette.slate,
            ColorPalette.black,
            ColorPalette.black,
            ColorPalette.white,
            ColorPalette.coral,
            ColorPalette.black,
            ColorPalette.coral,
            ColorPalette.mist,
            ColorPalette.mist,
            ColorPalette.offWhite,
            ColorPalette.offWhite,
            ColorPalette.ash,
            ColorPalette.white,
            ColorPalette.smoke,
            ColorPalette.white,
            ColorPalette.slate,
            ColorPalette.mist,
            ColorPalette.offWhite,
            ShadowStyle(
                ColorPalette.white,
                ColorPalette.white,
                ColorPalette.cream,
                ColorPalette.black,
                ColorPalette.slate,
                ColorPalette.ash,
                ColorPalette.smoke,
                ColorPalette.sky,
            ),
        ),
    )
}
