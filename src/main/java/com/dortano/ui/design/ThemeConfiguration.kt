/*
 * Pairs an app colour theme with a font style for Theme.
 */
package com.dortano.ui.design

import theme.AppTheme
import app.typography.FontStyle

data class ThemeConfiguration(
    val colorScheme: AppTheme,
    val fontSpec: FontStyle
)
