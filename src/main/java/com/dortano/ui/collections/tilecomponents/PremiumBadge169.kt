/*
 * Draws a premium badge sized by the tile dimension provider: a white area cut to TriangleShape
 * with a rounded top-start corner, casting a translucent shadow, with a black-tinted icon near
 * that corner. The shadow comes before both clips and the background after them, so the white fill
 * is painted only inside the clipped outline.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import drawableres.DrawableResourceIds as Drawables
import app.format.LocalTileDimensionProvider as LocalDimensionProvider

@Composable
fun PremiumBadge169(
    modifier: Modifier = Modifier,
) {
    // Black at alpha 0x66, roughly 40% opacity, shared by both shadow colours.
    val color = Color(0x66000000)
    Box(
        modifier = modifier
            .size(LocalDimensionProvider.current.premiumBadgeSize)
            .shadow(
                elevation = 8.dp,
                shape = TriangleShape,
                ambientColor = color,
                spotColor = color,
            )
            .clip(TriangleShape)
            .clip(RoundedCornerShape(topStart = 8.dp))
            .background(color = Color.White)
    ) {
        // The icon is 40% of the badge size, and bias -0.65 gives (1 - 0.65) / 2 × 60% = 10.5% of
        // the badge between the icon and the top and start edges.
        Image(
            painter = painterResource(Drawables.premium),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.4f)
                .align(BiasAlignment(-0.65f, -0.65f)),
            colorFilter = ColorFilter.tint(Color.Black),
        )
    }
}
