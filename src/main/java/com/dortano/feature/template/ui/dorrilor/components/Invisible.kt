package com.dortano.feature.template.ui.dorrilor.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.dortano.ui.design.Theme
import app.navigation.route.DorriLor
import dorrilor.toTypography

/**
 * Reserves vertical space sized like text in the element's style, scaled by element.maxLines,
 * without drawing anything.
 */
@Composable
internal fun Invisible(
    element: DorriLor.WidgetPane.Invisible,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val typography = element.styleName.toTypography()
    // Null when the style name resolves to no typography; font size in sp is converted to dp with
    // the current density.
    val textSizeDp = typography?.let { with(density) { it.fontSize.toDp() } }

    // Falls back to the theme's text size when the element's style cannot be resolved
    Spacer(modifier = modifier.height((textSizeDp ?: with(density) { Theme.typography.body.fontSize.toDp() }) * element.maxLines))
}
