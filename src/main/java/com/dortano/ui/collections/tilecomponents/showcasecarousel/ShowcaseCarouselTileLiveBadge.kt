/*
 * Draws a badge for a showcase carousel tile: a TileInfoBadgeContainer filled with the theme's
 * primary colour and holding white text when isLive is true, or filled white with black text when
 * it is false. The label is one centred line, styled labelSmall or labelMedium through responsive.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

import adaptive.responsive
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.dortano.ui.collections.tilecomponents.infobadge.TileInfoBadgeContainer
import com.dortano.ui.design.Theme

@Composable
fun ShowcaseCarouselTileLiveBadge(
    label: String,
    modifier: Modifier = Modifier,
    isLive: Boolean = true,
) = TileInfoBadgeContainer(
    modifier = modifier,
    backgroundColor = if (isLive) Theme.colorScheme.core.primary else Color.White,
) {
    BadgeLabel(
        color = if (isLive) Color.White else Color.Black,
        label = label,
    )
}

@Composable
private fun BadgeLabel(
    label: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // A label too long for the badge is cut to a single line ending in an ellipsis, so the badge
    // never grows taller.
    Text(
        modifier = modifier,
        text = label,
        style = responsive(Theme.typography.labelSmall, Theme.typography.labelMedium),
        color = color,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
