/*
 * Shows a showcase synopsis as secondary-coloured text that ends in an ellipsis once it passes the
 * caller's maxLines, aligned as the caller asks.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.design.Theme
import responsive.responsiveValue as responsiveTextStyle

@Suppress("LongParameterList")
@Composable
public fun ShowcaseDescription(
    synopsis: String,
    maxLines: Int,
    textAlign: TextAlign,
    modifier: Modifier = Modifier,
) {
    // The style comes from responsiveTextStyle, which is given three entries: bodySmall twice,
    // then bodyMedium.
    Text(
        modifier = modifier,
        text = synopsis,
        color = Theme.colorScheme.text.secondary,
        textAlign = textAlign,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = responsiveTextStyle(
            Theme.typography.bodySmall,
            Theme.typography.bodySmall,
            Theme.typography.bodyMedium,
        ),
    )
}
