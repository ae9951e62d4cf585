/*
 * Adds a bottom-darkening scrim behind tile content as a Modifier extension.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/**
 * Transparent down to the midpoint, then shading to black at 0x99 alpha (about 60%) at the bottom,
 * within shape.
 */
internal fun Modifier.applyGradientOverlay(shape: Shape = RectangleShape) = background(
    shape = shape,
    brush = Brush.verticalGradient(
        0.5f to Color.Transparent,
        1f to Color(0x99000000),
    ),
)
