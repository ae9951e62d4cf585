package app.theme2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import theme.ThemeColors
import theme.ThemeColors.ButtonColors
import theme.ThemeColors.CardColors
import theme.ThemeColors.ChipColors
import theme.ThemeColors.ElevationStyle
import theme.ThemeColors.InputColors
import theme.ThemeColors.ScreenColors
import theme.ThemeColors.ShadowStyle
import theme.ThemeColors.ToggleColors

/**
 * Assembles shared palette tokens into component-specific theme slots.
 */
object ComponentTheme {
    /**
     * Built once when the object first loads; every slot holds a fixed value, so later edits to
     * the palette require a rebuild, not a runtime refresh.
     */
    val components: ThemeColors = ThemeColors(
        screen = ScreenColors(
            background = ColorPalette.black,
            surface = ColorPalette.offWhite,
            divider = ColorPalette.midnight,
            content = ColorPalette.graphite,
        backgroundGradient = Brush.linearGradient(
            listOf(ColorPalette.black, ColorPalette.slate),
            Offset(0.0f, Float.POSITIVE_INFINITY),
            Offset(Float.POSITIVE_INFINITY, 0.0f)
        ),
            highlight = ColorPalette.white,
            shadow = ColorPalette.black,
            accentGradient = ColorPalette.gradientWarm,
            accent = ColorPalette.coral,
            text = ColorPalette.ocean,
            error = ColorPalette.blush,
            navSurface = ColorPalette.indigo,
            contentScrim = ColorPalette.black.copy(alpha = 0.8f),
            scrimSoft = ColorPalette.black.copy(alpha = 0.9f),
            scrimFaint = ColorPalette.black.copy(alpha = 0.25f),
            track = ColorPalette.gold,
            activeTrack = ColorPalette.indigo,
            focusTrack = ColorPalette.indigo,
            progressGradientColors = Brush.linearGradient(
                0.0f to ColorPalette.amber,
                0.5f to ColorPalette.coral,
                1.0f to ColorPalette.sand
            ),
            progressTintTrack = Color(0xE6222222),
            trailingFadeGradient = Brush.c(listOf(ColorPalette.midnight, Color(0xFF3A3938))),
        ),
        buttons = ButtonColors(
            primaryText = ColorPalette.white,
            primarySurface = ColorPalette.black,
            primaryBorder = ColorPalette.smoke,
            primaryDisabled = ColorPalette.slate,
            primaryFocus = ColorPalette.steelBlue,
            primaryPressed = ColorPalette.ocean,
            primaryContent = ColorPalette.apricot,
            accent = ColorPalette.rose,
            surface = ColorPalette.coral,
            onAccent = ColorPalette.white,
            onAccentMuted = ColorPalette.white.copy(alpha = 0.6f),
            onAccentStrong = ColorPalette.white.copy(alpha = 0.8f),
            iconAccent = ColorPalette.black,
            iconAccentPressed = ColorPalette.black,
            focusTint = ColorPalette.white.copy(alpha = 0.16f),
            focusRing = ColorPalette.coral,
            progressTrack = ColorPalette.white,
            progressBuffer = ColorPalette.white,
            progressIndicator = ColorPalette.white,
        ),
        cards = CardColors(
            accentGradient = ColorPalette.gradientWarm,
            accentBorder = ColorPalette.azure,
            frame = ColorPalette.coral,
            pressFill = ColorPalette.white.copy(alpha = 0.16f),
            content = ColorPalette.mist,
            overlay = ColorPalette.graphite,
        ),
        chips = ChipColors(
            text = ColorPalette.azure,
            background = ColorPalette.teal,
            focusTint = ColorPalette.blue,
            stroke = ColorPalette.cyan,
            glow = ColorPalette.coral,
        ),
        inputs = InputColors(
            background = ColorPalette.gradientWarm,
            accent = ColorPalette.coral,
            focusAccent = ColorPalette.slate.copy(alpha = 0.2f),
            idle = ColorPalette.cream,
            disabled = ColorPalette.slate.copy(alpha = 0.48f),
            hint = ColorPalette.slate.copy(alpha = 0.48f),
            shell = ColorPalette.mist,
            icon = ColorPalette.midnight.copy(alpha = 0.4f),
            iconMuted = ColorPalette.midnight.copy(alpha = 0.6f),
            textAccent = ColorPalette.gradientPale,
            text = ColorPalette.white,
            textDisabled = ColorPalette.gradientDark,
            cursor = ColorPalette.black.copy(alpha = 0.64f),
            label = ColorPalette.slate.copy(alpha = 0.08f),
            error = ColorPalette.coral,
        ),
        toggles = ToggleColors(
            container = ColorPalette.blossom,
            divider = ColorPalette.graphite,
            thumb = ColorPalette.white,
            checkedTrack = ColorPalette.blossom,
            checkedThumb = ColorPalette.white,
            disabledTrack = ColorPalette.white.copy(alpha = 0.3f),
            disabledThumb = ColorPalette.white.copy(alpha = 0.5f),
            uncheckedThumb = ColorPalette.white,
        ),
        elevations = ElevationStyle(
            base = ColorPalette.black,
            boundary = ColorPalette.slate,
            panel = ColorPalette.black,
            panelRaised = ColorPalette.black,
            panelInk = ColorPalette.white,
            panelBorder = ColorPalette.coral,
            tooltip = ColorPalette.black,
            tooltipBorder = ColorPalette.coral,
            drawerMask = ColorPalette.mist,
            sheetShade = ColorPalette.mist,
            sheetMask = ColorPalette.offWhite,
            dialogShade = ColorPalette.offWhite,
            dialogMask = ColorPalette.ash,
            counterTokens = ColorPalette.white,
            menuShadow = ColorPalette.smoke,
            sheetBase = ColorPalette.white,
            menuSurface = ColorPalette.slate,
            menuAccent = ColorPalette.mist,
            menuFrame = ColorPalette.offWhite,
            shadowTheme = ShadowStyle(
                shadowTop = ColorPalette.white,
                shadowBottom = ColorPalette.white,
                shadowMid = ColorPalette.cream,
                trackShade = ColorPalette.black,
                overlayMask = ColorPalette.slate,
                overlayShade = ColorPalette.ash,
                progressTrack = ColorPalette.smoke,
                buffer = ColorPalette.sky,
            ),
        ),
    )
}
