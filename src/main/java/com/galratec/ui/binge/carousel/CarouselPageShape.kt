/*
 * Builds a rounded-rectangle outline whose corner radii come from a Dp radius scaled by two
 * factors. Its top corners are always rounded, and its bottom corners only when asked. Each radius
 * is clamped so that no corner exceeds half the shape's width or height.
 */
package com.galratec.ui.binge.carousel

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CarouselPageShape(
    private val horizontalRadiusFraction: Dp,
    private val verticalRadiusFraction: Float,
    private val cornerRadius: Float,
    private val roundBottomCorners: Boolean
) : Shape {
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Converted with the layout's density, so 16dp at density 2 gives 32px.
        val radius = with(density) { horizontalRadiusFraction.toPx() }
        // A scale of zero leaves the radius unscaled
        val verticalRadius = if (verticalRadiusFraction == 0f) {
            radius
        } else {
            radius * verticalRadiusFraction
        }
        // This becomes the horizontal radius: for example, 32px scaled by 0.5 gives 16px, kept
        // within zero and half the width.
        val radiusX = verticalRadius.coerceIn(0f, size.width / 2f)
        // A zero cornerRadius leaves the vertical radius unscaled, and a negative product clamps
        // to zero.
        val radiusY = if (cornerRadius != 0f) {
            val scaledCornerRadius = radius * cornerRadius
            scaledCornerRadius.coerceIn(0f, size.height / 2f)
        } else {
            radius.coerceIn(0f, size.height / 2f)
        }

        val cornerSize = CornerRadius(radiusX, radiusY)
        val noneCornerSize = CornerRadius.Zero
        // RoundRect takes its radii in the order top-left, top-right, bottom-right, bottom-left,
        // so the last two corners stay square unless roundBottomCorners is set.
        val roundRect = RoundRect(
            Rect(0f, 0f, size.width, size.height),
            cornerSize,
            cornerSize,
            if (roundBottomCorners) cornerSize else noneCornerSize,
            if (roundBottomCorners) cornerSize else noneCornerSize,
        )
        return Outline.Generic(
            Path().apply {
                addRoundRect(roundRect)
            },
        )
    }
}
