/*
 * Wraps content in a MaterialTheme whose dark color scheme takes only its background from the app
 * design Theme, with typography from the app text styles.
 */
package com.dortano.feature.settings.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import textstyle.materialTypography as appTypography

@Composable
fun SettingsTheme(
    content: @Composable () -> Unit,
) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            background = Theme.colorScheme.background.primary
        ),
        typography = appTypography(),
    ) {
        content()
    }
}
