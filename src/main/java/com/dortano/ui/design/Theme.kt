package com.dortano.ui.design

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import theme.AppTheme
import theme.LocalTheme
import typography.LocalCustomizableTypography
import app.ui2.Typography

/**
 * Read-only shortcuts to the current composition locals, so callers need a composable context.
 */
object Theme {

    val colorScheme: AppTheme
        @Composable get() = LocalTheme.current

    val typography: Typography
        @Composable @ReadOnlyComposable get() = LocalCustomizableTypography.current

    /** The text styles of the current typography, as Theme hands them on to its content. */
    val textStyles: Typography
        @Composable get() = typography
}
