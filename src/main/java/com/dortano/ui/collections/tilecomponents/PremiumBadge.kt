/*
 * Draws a square box of one size clipped to TriangleShape, filled white with a light black shadow,
 * holding a black-tinted premium icon near its top-left and a localized content description.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

import adaptive.adaptiveValue
import drawableres.DrawableResourceIds

@Composable
fun PremiumBadge(modifier: Modifier = Modifier, padding: Dp? = null) {
    // Without an explicit size, the badge size comes from the compact/standard dimensions
    val horizontalPadding = padding ?: adaptiveValue(compact = 24.dp, expanded = 32.dp)

    // The same shape feeds both shadow and clip, so the shadow outline matches the visible fill.
    val triangleShape = TriangleShape

    // Order matters: the shadow comes before clip so it is not cut away, and background comes
    // after clip so the white fill stays inside the triangle.
    Box(
        modifier = modifier
            .size(horizontalPadding)
            .shadow(
                elevation = 8.dp,
                shape = triangleShape,
                ambientColor = Color(0x66000000),
                spotColor = Color(0x66000000)
            )
            .clip(triangleShape)
            .background(Color.White)
    ) {
        // Icon takes 40% of each side, and a bias of -0.65 puts it toward the top-left. For a 24
        // dp box: icon 9.6 dp, free space 14.4 dp, offset (1 − 0.65) / 2 × 14.4 ≈ 2.5 dp from the
        // top and the left.
        Image(
            painter = painterResource(DrawableResourceIds.premium),
            contentDescription = formattedLabelComposable(LabelStringIds.premiumBadge),
            modifier = Modifier.fillMaxSize(0.4f).align(
                alignment = BiasAlignment(-0.65f, -0.65f)
            ),
            colorFilter = ColorFilter.tint(Color.Black)
        )
    }
}
