/*
 * Supplies a right-triangle outline that fills the top-left half of its bounds, with the right
 * angle at the top-left corner.
 */
package com.dortano.ui.collections.tilecomponents

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density

internal object TriangleShape : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density,
    ): Outline {
        val width = size.width
        val height = size.height
        // With no moveTo the path begins at the origin, so the first lineTo draws the top edge.
        // layoutDirection is ignored, so the corner stays at the top-left in right-to-left layouts
        // too.
        val path = Path().apply {
            lineTo(width, 0f)
            lineTo(0f, height)
            lineTo(0f, 0f)
            close()
        }
        return Outline.Generic(path)
    }
}
