/*
 * Shows the preview drawable as an icon tinted with the toolbar foreground colour and as tall as
 * the app logo. It is inset at the start by the compact logo height.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import colorres.ColorResourceIds
import drawableres.DrawableResourceIds

// Drawn in place of the app logo in Compose previews, where the logo cannot be loaded.
@Composable
fun PreviewIcon(modifier: Modifier = Modifier) {
    // Padding comes before height in the chain, so the height sizes the icon inside the inset
    // rather than including it.
    Icon(
        painter = painterResource(DrawableResourceIds.previewIcon),
        contentDescription = "Back",
        tint = colorResource(ColorResourceIds.toolbarForeground),
        modifier = modifier
            .padding(start = ToolbarViewDimensions.appLogoHeightCompact)
            .height(ToolbarViewDimensions.appLogoHeight),
    )
}
