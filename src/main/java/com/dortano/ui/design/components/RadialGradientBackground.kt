package com.dortano.ui.design.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Helper component that draws a background filled with a radial gradient
 *
 * @param fromColor The color used at the center of the gradient
 * @param toColor The color used at the circumference of the gradient
 * @param modifier Modifier to be applied
 * @param radius The fraction used to move the center from centerOffset towards topCenterOffset
 * @param centerOffset The offset from the top left where the center is located
 * @param topCenterOffset The offset from the top left the center should move towards on top of centerOffset
 * @param halfHeight The radius of the gradient, half the height by default
 */
@Composable
fun RadialGradientBackground(
    fromColor: () -> Color,
    toColor: () -> Color,
    modifier: Modifier = Modifier,
    radius: () -> Float = { 1f },
    centerOffset: (size: Size) -> Offset = GradientOffsets.topCenterOffset,
    topCenterOffset: ((Size) -> Offset)? = null,
    halfHeight: (size: Size) -> Float = { size -> size.height / 2 },
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier
            .drawBehind {
                // Offsets, radius and colors are read inside the draw lambda, so a change to them
                // only redraws and does not recompose the Box.
                val startOffset = centerOffset(size)
                // With radius 0 the center stays at startOffset and with 1 it sits on
                // topCenterOffset. For a 200x100 size, from GradientOffsets' center towards its top
                // center, 0.5 gives (100, 25). With no topCenterOffset the center is always
                // startOffset.
                val center = lerp(
                    startOffset,
                    topCenterOffset?.invoke(size) ?: startOffset,
                    radius(),
                )

                // The rect covers the whole box. Beyond halfHeight from the center, the default
                // clamp tiling keeps toColor.
                drawRect(
                    brush = Brush.radialGradient(
                        colors = listOf(fromColor(), toColor()),
                        center = center,
                        radius = halfHeight(size),
                    ),
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Content draws above the gradient, aligned top start.
        content()
    }
}
