package com.dortano.ui.design

import adaptive.LocalDimensions
import responsive.grid.LocalGridConfiguration
import responsive.grid.LocalWindowHeightSizeClass
import responsive.grid.rememberGridConfiguration
import responsive.grid.LocalWindowWidthSizeClass
import responsive.grid.getWindowSizeClass as currentWindowSizeClass
import adaptive.dimensionsFor
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import textstyle.LocalTextStyles
import textstyle.materialTypography
import theme.AppTheme
import theme.LocalTheme
import app.typography.FontStyle
import app.typography.LocalFontStyle

@Composable
fun Theme(configuration: ThemeConfiguration, content: @Composable () -> Unit) {
    Theme(
        colorScheme = configuration.colorScheme,
        fontSpec = configuration.fontSpec,
        content = content
    )
}

/**
 * Defaults read the enclosing theme, so a nested Theme call overrides only the arguments it is
 * given.
 */
@Composable
fun Theme(
    colorScheme: AppTheme = Theme.colorScheme,
    fontSpec: FontStyle = LocalFontStyle.current,
    content: @Composable () -> Unit
) {
    // Dimensions, the layout grid and both size-class locals come from one window reading, so they
    // always agree. Text and icons given no colour are drawn in the content colour, as on the
    // screen background they sit on.
    val windowSizeClass = currentWindowSizeClass()
    CompositionLocalProvider(
        LocalTheme provides colorScheme,
        LocalContentColor provides colorScheme.content.primary,
        LocalDimensions provides dimensionsFor(windowSizeClass.widthSizeClass),
        LocalGridConfiguration provides rememberGridConfiguration(windowSizeClass.widthSizeClass),
        LocalTextStyles provides Theme.textStyles,
        LocalWindowWidthSizeClass provides windowSizeClass.widthSizeClass,
        LocalWindowHeightSizeClass provides windowSizeClass.heightSizeClass,
        LocalFontStyle provides fontSpec
    ) {
        // Starts from the enclosing MaterialTheme scheme and replaces only primary, secondary,
        // background (with the content colour drawn on it) and error, so Material components pick
        // up the app palette.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = colorScheme.core.primary,
                secondary = colorScheme.core.secondary,
                background = colorScheme.background.primary,
                onBackground = colorScheme.content.primary,
                error = colorScheme.core.error,
            ),
            typography = materialTypography(),
            content = content
        )
    }
}
