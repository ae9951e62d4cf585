/*
 * Draws a drawable resource tinted with one color, either sized by the caller when alone or shrunk
 * to 16dp with an 8dp trailing gap when it sits before a label.
 */
package com.dortano.ui.design.components.button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
public fun ButtonIcon(
    iconRes: Int,
    tint: Color,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    iconOnly: Boolean = false,
) {
    val icon = painterResource(id = iconRes)
    // Next to a label the icon gets a fixed size and a gap to the text.
    val iconSize = if (iconOnly) {
        // Icon-only leaves the caller's modifier untouched, so size comes from it or the painter's
        // intrinsic size.
        modifier
    } else {
        modifier
            .padding(end = 8.dp)
            .size(16.dp)
    }

    Image(
        painter = icon,
        contentDescription = contentDescription,
        modifier = iconSize,
        colorFilter = ColorFilter.tint(tint),
    )
}
