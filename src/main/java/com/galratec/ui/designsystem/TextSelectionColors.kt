/*
 * Builds selection colors from the theme's brand content color: the handles use it as is, and the
 * highlight uses it at 40% alpha.
 */
package com.galratec.ui.designsystem

import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberTextSelectionColors(): TextSelectionColors {
    val primaryColor = AtlasTheme.colors.content.brand
    // Keyed on the color, so a new instance is made only when the brand color changes.
    return remember(primaryColor) {
        TextSelectionColors(
            handleColor = primaryColor,
            backgroundColor = primaryColor.copy(alpha = 0.4f)
        )
    }
}
